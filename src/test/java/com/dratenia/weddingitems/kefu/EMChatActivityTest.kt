/*
 * Opens EMChatActivity through its ARouter path, with a Support parsed from supportJson and
 * messages inserted beforehand into the client's conversation for HX. It checks the rows shown,
 * the messages sent, the page a track card opens, the notification for a message arriving while
 * the chat is not open, and closing when no Hx user is saved. setUp saves an HxUser in
 * KeFuSession. tearDown destroys every chat opened, then logs out the ChatClient and the session.
 * withSupports serves the support list for the notification tests.
 */
package com.dratenia.weddingitems.kefu

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dratenia.hljcommonlibrary.models.Support
import com.dratenia.hljcommonlibrary.modules.route.AppRouter
import com.dratenia.hljcommonlibrary.utils.GsonUtil
import com.dratenia.hljflutterlibrary.core.HljFlutterActivity
import com.dratenia.hljflutterlibrary.core.HljPushActivity
import com.dratenia.hljhttplibrary.HljHttp
import com.dratenia.hljkefuli.R
import com.dratenia.hljkefulib.HljKeFu
import com.dratenia.hljkefulib.models.HxUser
import com.dratenia.hljkefulib.utils.KeFuSession
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.Message
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The customer-service chat in the app (HljApplication) on the in-memory chat client, with the support "Anna" (Hx account kefu_a). */
@RunWith(RobolectricTestRunner::class)
class EMChatActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val chat = ChatClient.getInstance().chatManager()
    /**
     * Every chat opened is kept so tearDown can destroy it, including the one a controller
     * recreates.
     */
    private val controllers = mutableListOf<ActivityController<EMChatActivity>>()
    /**
     * hxIm matches HX, so the chat's conversation is the one that messages from HX land in.
     */
    private val supportJson = """{"userId":5,"nick":"Anna","hxIm":"kefu_a"}"""
    private val userJson = """{"username":"u1","password":"p1"}"""

    @Before
    fun setUp() {
        // saveUser takes both the parsed HxUser and the JSON it came from.
        KeFuSession.getInstance().saveUser(app, GsonUtil.getGsonInstance().fromJson(userJson, HxUser::class.java), userJson)
    }

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        ChatClient.getInstance().logout()
        KeFuSession.getInstance().logout(app)
    }

    /**
     * Builds a received text message from HX. An attribute, when given, is stored under the
     * msgtype key.
     */
    private fun received(text: String, attribute: JSONObject? = null) =
        Message.createReceiveMessage(Message.Type.TXT, HX, text).apply { attribute?.let { setAttribute("msgtype", it) } }

    /** Opens the chat through its route, as a page of the app does, with [history] already in the conversation. */
    private fun open(vararg history: Message, autoText: String? = null): EMChatActivity {
        // History goes into the conversation before the chat opens, in the order given.
        history.forEach { chat.getConversation(HX).insertMessage(it) }
        // Navigating with the application as context only records the start on the shadow
        // application. The intent is taken back and handed to Robolectric, which creates, starts
        // and resumes the chat and returns it after a 50 ms idle.
        ARouter.getInstance().build(AppRouter.EMChatActivity.PATH)
            .withParcelable("support", GsonUtil.getGsonInstance().fromJson(supportJson, Support::class.java))
            .withString("autoText", autoText)
            .navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(EMChatActivity::class.java, intent).also { controllers += it }.setup().get()
            .also { idle() }
    }

    /**
     * idleFor moves the main looper's clock 50 ms forward, running tasks posted or delayed up to
     * then.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun EMChatActivity.list() = findViewById<RecyclerView>(R.id.chat_list)

    /** The texts of the rows laid out. */
    private fun EMChatActivity.rows() = list().let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_content)?.text?.toString() }
    }

    /**
     * Reads up to 100 messages of the conversation and keeps the text of those sent from this
     * side.
     */
    private fun sent() = chat.getConversation(HX).loadMessages(null, 100)
        .filter { it.direct() == Message.Direct.SEND }.map { it.text }

    private fun send(activity: EMChatActivity, text: String) {
        activity.findViewById<EditText>(R.id.et_content).setText(text)
        activity.findViewById<TextView>(R.id.btn_send).performClick()
        idle()
    }

    @Test
    fun routeOpensTheChatWithItsHistory() {
        val activity = open(received("您好"), received("请问"))
        assertEquals("Anna", activity.title)
        assertEquals(listOf("您好", "请问"), activity.rows())
    }

    @Test
    fun sentTextComesBackInTheList() {
        val activity = open()
        send(activity, "在吗")
        assertEquals(listOf("在吗"), sent())
        assertEquals(listOf("在吗"), activity.rows())
        // A successful send empties the input.
        assertEquals("", activity.findViewById<EditText>(R.id.et_content).text.toString())
    }

    @Test
    fun emptyTextIsNotSent() {
        // Whitespace-only input sends nothing.
        send(open(), "  ")
        assertEquals(emptyList<String>(), sent())
    }

    @Test
    fun autoTextIsSentOnceThoughOlderPagesLoad() {
        val activity = open(*Array(25) { received("m$it") }, autoText = "我想咨询")
        // There are 21 items before the older messages load. After scrolling to the top the count
        // is the 25 history messages plus the one auto text, 26.
        assertEquals(21, activity.list().adapter!!.itemCount)
        activity.list().scrollToPosition(0)
        idle()
        assertEquals(26, activity.list().adapter!!.itemCount)
        // The auto text was sent once, even though the older page loaded.
        assertEquals(listOf("我想咨询"), sent())
        // A configuration change creates the chat again from the same intent.
        controllers.single().recreate()
        idle()
        // Still one after recreate, so the same intent with the same autoText does not send it a
        // second time.
        assertEquals(listOf("我想咨询"), sent())
    }

    @Test
    fun trackCardOpensItsFlutterPage() {
        // A card's attribute names its trackType and trackId; a product card with id 9 is expected
        // to open the product detail page.
        val track = JSONObject().put("track", JSONObject().put("trackType", "trackTypeProduct").put("trackId", 9))
        val activity = open(received("[商品]", track))
        activity.list().getChildAt(0).findViewById<TextView>(R.id.tv_content).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(HljFlutterActivity::class.java.name, intent.component?.className)
        assertEquals("/flutter/product/detail", intent.getStringExtra(FlutterBoostActivity.EXTRA_URL))
        // The id arrives in the params as a Long, 9L, not as an Int.
        assertEquals(hashMapOf("id" to 9L), intent.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAMS))
    }

    /** Runs [block] with the support list served where SupportUtil asks for it. */
    private fun withSupports(block: () -> Unit) = MockWebServer().use { server ->
        server.enqueue(MockResponse().setBody("""{"data":[$supportJson]}"""))
        // HOST and the p dynamic host both go to the server, which has one response queued. p is
        // set back to null in finally even when the block fails. HOST is left as it is, and the
        // server closes when use ends.
        HljHttp.setHOST(server.url("/").toString())
        HljHttp.addDynamicHostMap("p", server.url("/").toString())
        try {
            block()
        } finally {
            HljHttp.addDynamicHostMap("p", null)
        }
    }

    /**
     * A getter, so the shadow NotificationManager is looked up again on each use.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Test
    fun incomingMessageOutsideTheChatPostsANotificationOpeningTheChatRoute() = withSupports {
        // Logs the client in with the saved user; the callback ignores both outcomes.
        HljKeFu.login(app, KeFuSession.getInstance().getUser(app), object : ChatClient.Callback {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String?) {}
        })
        chat.receiveMessage(received("在吗"))
        // The test idles and sleeps in 10 ms steps until a notification shows or five seconds
        // pass.
        val end = System.currentTimeMillis() + 5000
        while (notifications.size() == 0 && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        // getNotification(5) reads the notification posted under id 5.
        val notification = notifications.getNotification(5)
        // android.text is the notification's main text: the support's nick, a colon and a space,
        // then the message.
        assertEquals("Anna: 在吗", notification.extras.getString("android.text"))
        // The content intent opens HljPushActivity with a route. The route's path is the chat's
        // route path, and its support_str query holds the support as JSON, with hxIm equal to HX.
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(HljPushActivity::class.java.name, intent.component?.className)
        val route = Uri.parse(intent.getStringExtra("route"))
        assertEquals(AppRouter.EMChatActivity.PATH, route.path)
        assertEquals(HX, GsonUtil.getGsonInstance().fromJson(route.getQueryParameter("support_str"), Support::class.java).hxIm)
    }

    @Test
    fun incomingMessageWhileTheChatIsInFrontIsShownWithoutNotification() = withSupports {
        val activity = open()
        chat.receiveMessage(received("在吗"))
        // Sleeps 200 ms before idling so the received message can reach the chat, then idles to
        // lay out the row.
        Thread.sleep(200)
        idle()
        assertEquals(listOf("在吗"), activity.rows())
        assertEquals(0, notifications.size())
    }

    @Test
    fun withoutHxUserTheChatCloses() {
        // Removes the saved user before opening, so the chat finds no Hx user.
        KeFuSession.getInstance().logout(app)
        val activity = open()
        assertTrue(activity.isFinishing)
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aTruncatedHxUserFileClosesTheChatAsNoUser() {
        KeFuSession.getInstance().logout(app)
        // Writes only the first 20 characters, {"username":"u1","pa, to hx_user.json, which is no
        // longer complete JSON. The chat must close with the same toast as when no user is saved.
        app.openFileOutput("hx_user.json", Context.MODE_PRIVATE).use { it.write(userJson.take(20).toByteArray()) }
        val activity = open()
        assertTrue(activity.isFinishing)
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
    }

    private companion object {
        const val HX = "kefu_a"
    }
}
