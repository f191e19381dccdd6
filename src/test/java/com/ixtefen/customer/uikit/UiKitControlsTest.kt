/*
 * Puts each uikit control into one AppCompatActivity per test, themed with a MaterialComponents
 * theme before setup. Each control is driven through the calls and touches a caller or user would
 * make, and its texts, visibilities, colours, sizes and callbacks are checked. The helpers share
 * the activity: show replaces the content view and idles 20 ms, attrs builds an AttributeSet from
 * attribute and value pairs, and touch dispatches a single MotionEvent. The DialogFragment helpers
 * show under tag "d" and treat a dialog as gone once that tag is no longer found. Config pins SDK
 * 35 and a plain Application.
 */
package com.ixtefen.customer.uikit

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratenia.hlj_toast.core.GlobalConfiguration
import com.google.android.material.shape.MaterialShapeDrawable
import com.ixtefen.customer.uikit.badge.HljBadgeView
import com.ixtefen.customer.uikit.badge.bindBadgeView
import com.ixtefen.customer.uikit.bubble.BubbleTipPopupWindow
import com.ixtefen.customer.uikit.bubble.BubbleTipView
import com.ixtefen.customer.uikit.button.HljButton
import com.ixtefen.customer.uikit.dialog.action.ActionSheetMenuDialog
import com.ixtefen.customer.uikit.dialog.action.CustomContentBottomSheetDialog
import com.ixtefen.customer.uikit.dialog.confirm.ConfirmDialog
import com.ixtefen.customer.uikit.divider.DividerLinearLayout
import com.ixtefen.customer.uikit.edit.HljClearableEditText
import com.ixtefen.customer.uikit.hover.HljHoverItem
import com.ixtefen.customer.uikit.hover.HljHoverView
import com.ixtefen.customer.uikit.hover.getTopHoverItem
import com.ixtefen.customer.uikit.hover.getZujiHoverItem
import com.ixtefen.customer.uikit.navbar.HljNavBarSearchView
import com.ixtefen.customer.uikit.navbar.HljNavBarView
import com.ixtefen.customer.uikit.recycleview.BaseViewHolder
import com.ixtefen.customer.uikit.recycleview.SingleAdapter
import com.ixtefen.customer.uikit.stepper.HljStepperView
import com.ixtefen.customer.uikit.tag.HljCombinationTagsView
import com.ixtefen.customer.uikit.tag.HljScrollTagsView
import com.ixtefen.customer.uikit.tag.HljTagView
import com.ixtefen.customer.uikit.view.HljEmptyView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import com.google.android.material.R as MR

/**
 * The uikit controls in an AppCompat activity, each built from its layout or code and doing its
 * job: counts, clicks, dialogs' actions, clearing, stepping within bounds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class UiKitControlsTest {
    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var activity: AppCompatActivity
    /**
     * A getter, so the colour is read from the current activity each time it is used.
     */
    private val brand get() = activity.getColor(R.color.hljBrandNormal)

    @Before
    fun setUp() {
        controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the unstarted activity so it applies when setup() creates it;
        // Material components need a MaterialComponents theme.
        controller.get().setTheme(MR.style.Theme_MaterialComponents_Light_NoActionBar)
        activity = controller.setup().get()
        // Hands the application to the hlj_toast GlobalConfiguration before any control can show a
        // toast.
        GlobalConfiguration().injectApp(activity.application)
    }

    /**
     * idleFor advances the main looper's clock by ms, running whatever falls due, such as posted
     * layout or animation steps.
     */
    private fun idle(ms: Long = 20) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * setContentView replaces whatever an earlier show put in the activity, so only the latest
     * view is attached. Width is always MATCH_PARENT.
     */
    private fun <T : View> show(view: T, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT): T {
        activity.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        idle()
        return view
    }

    /**
     * Values are given as strings, as in an XML layout.
     */
    private fun attrs(vararg values: Pair<Int, String>): AttributeSet =
        Robolectric.buildAttributeSet().apply { values.forEach { addAttribute(it.first, it.second) } }.build()

    /**
     * One event with down time and event time both now, y fixed at 1 and no meta state; only x
     * varies.
     */
    private fun touch(view: View, action: Int, x: Float = 1f) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 1f, 0))
    }

    private val fragments get() = activity.supportFragmentManager

    /**
     * show() commits the fragment transaction later, so the idle runs it before the test reads the
     * dialog's views.
     */
    private fun <T : DialogFragment> T.shown(): T = also { show(fragments, "d"); idle() }

    /**
     * Checks the tag, not the receiver. Every dialog here uses "d", so it only tells about the
     * latest dialog once earlier ones are gone.
     */
    private val DialogFragment.gone get() = fragments.findFragmentByTag("d") == null

    @Test
    fun badgeShowsCountCapAndDot() {
        val badge = show(FrameLayout(activity)).bindBadgeView(number = 5)!!
        val num = badge.findViewById<TextView>(R.id.tvNum)
        assertEquals("5", num.text.toString())
        badge.setBadgeNum(number = 120)
        // 120 appears capped as 99+.
        assertEquals("99+", num.text.toString())
        // The dot replaces the number when showDot is set; a count of 0 hides both.
        badge.setBadgeNum(showDot = true, number = 3)
        assertEquals(View.GONE, num.visibility)
        assertEquals(View.VISIBLE, badge.findViewById<View>(R.id.dotView).visibility)
        badge.setBadgeNum(number = 0)
        assertEquals(View.GONE, num.visibility)
        assertEquals(View.GONE, badge.findViewById<View>(R.id.dotView).visibility)
    }

    @Test
    fun buttonTakesStyleHeightStateColoursAndGuardsClicks() {
        val button = HljButton(activity).apply { text = "ok" }
        val row = show(LinearLayout(activity).apply { addView(button) })
        assertEquals(36, button.height)
        assertEquals(Color.WHITE, button.currentTextColor)
        assertEquals(
            activity.getColor(R.color.hljBrandDisable),
            HljButton(activity, attrs(R.attr.hljButtonColorStyle to "secondaryStrokeBrand"))
                .apply { isEnabled = false }.currentTextColor
        )
        var clicks = 0
        button.setOnClickListener { clicks++ }
        button.performClick()
        // A beforeClick that returns true stops the click, so the second performClick leaves
        // clicks at 1.
        button.beforeClick = { true }
        button.performClick()
        assertEquals(1, clicks)

        val textButton = HljButton(activity, attrs(R.attr.hljButtonType to "text"))
        row.addView(textButton)
        idle()
        // Checked after the text button is attached and idled: the text type has no background.
        assertNull(textButton.background)
    }

    @Test
    fun confirmDialogButtonsRunTheirActions() {
        var confirmed = 0
        val dialog = ConfirmDialog.createConfirmDialog("标题", "说明", object : ConfirmDialog.DialogBtnAction() {
            // ++confirmed makes the first click return 1 > 1, which is false, so the dialog stays.
            // The second returns 2 > 1, true, and the dialog dismisses.
            override fun onAction(view: View, dialog: ConfirmDialog): Boolean = (++confirmed > 1)
        }).shown()
        val positive = dialog.requireView().findViewById<TextView>(R.id.confirm_positive)
        assertEquals(brand, positive.currentTextColor)
        assertEquals("说明", dialog.requireView().findViewById<TextView>(R.id.tvDescribe).text.toString())
        positive.performClick()
        idle()
        assertFalse("the action returned false: the dialog stays", dialog.gone)
        positive.performClick()
        idle()
        assertEquals(2, confirmed)
        assertTrue(dialog.gone)

        // The negative button dismisses a dialog created with only a title.
        ConfirmDialog.createConfirmDialog("标题").shown().also {
            it.requireView().findViewById<View>(R.id.confirm_negative).performClick()
            idle()
            assertTrue(it.gone)
        }

        var typed: String? = null
        val edit = ConfirmDialog.createEditTextDialog("标题", "说明", "输入") { text, _, _ -> typed = text }.shown()
        (edit.customView as EditText).setText("hello")
        edit.requireView().findViewById<View>(R.id.confirm_positive).performClick()
        idle()
        assertEquals("hello", typed)
        assertTrue(edit.gone)
    }

    @Test
    fun bottomSheetsRunItemActionsAndShowCustomContent() {
        val picked = mutableListOf<CharSequence>()
        var cancelled = false
        fun item(text: String) = ActionSheetMenuDialog.MenuBottomSheetItemViewModel(text, object : ActionSheetMenuDialog.DialogBtnAction {
            // Returns the result of MutableList.add, which is true, so each item click dismisses
            // the sheet.
            override fun onAction(view: View, dialog: ActionSheetMenuDialog): Boolean = picked.add(text)
        })
        val menu = ActionSheetMenuDialog.create(item("拍照"), item("相册")).apply { cancelClickListener = { cancelled = true } }.shown()
        val rv = menu.requireView().findViewById<RecyclerView>(R.id.rvMenuItem)
        // A fixed width of 480 and an UNSPECIFIED height, spec 0, make the list lay out every row
        // before the click.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0)
        rv.layout(0, 0, 480, rv.measuredHeight)
        assertEquals(2, rv.childCount)
        // Clicking the second row runs only that row's action, leaving the second item's text as
        // the one pick.
        rv.getChildAt(1).performClick()
        idle()
        assertEquals(listOf<CharSequence>("相册"), picked)
        assertTrue(menu.gone)

        ActionSheetMenuDialog.create(item("a")).apply { cancelClickListener = { cancelled = true } }.shown().also {
            it.requireView().findViewById<View>(R.id.tvCancel).performClick()
            idle()
            assertTrue(cancelled)
            assertTrue(it.gone)
        }
        // A menu created with no items dismisses itself as soon as it is shown.
        assertTrue("no items: dismisses itself", ActionSheetMenuDialog.create().shown().gone)
        // What the fragment manager builds when it restores the menu: no list was ever set.
        assertTrue("restored: dismisses itself", ActionSheetMenuDialog().shown().gone)

        val content = TextView(activity)
        val sheet = CustomContentBottomSheetDialog.create("选择", object : CustomContentBottomSheetDialog.CustomViewBuilder {
            override fun createView(parent: FrameLayout, dialog: CustomContentBottomSheetDialog): View = content
        }).shown()
        assertEquals("选择", sheet.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
        // The built content view is placed into rvContent.
        assertEquals(sheet.requireView().findViewById<View>(R.id.rvContent), content.parent)
        sheet.requireView().findViewById<View>(R.id.tvCancel).performClick()
        idle()
        assertTrue(sheet.gone)
    }

    @Test
    fun dividerLayoutReservesAGapBetweenChildren() {
        val layout = DividerLinearLayout(
            activity,
            attrs(R.attr.dividerWidth to "2px", R.attr.dividerColor to "#FF0000")
        )
        repeat(3) { layout.addView(View(activity), LinearLayout.LayoutParams(10, 10)) }
        // onFinishInflate is called by reflection because the layout is built in code, not
        // inflated, so the hook would not run otherwise.
        ReflectionHelpers.callInstanceMethod<Unit>(layout, "onFinishInflate")
        layout.setDividerPadding(4f)
        layout.measure(0, 0)
        // Measured UNSPECIFIED: 3 children of 10 give 30. Each of the 2 gaps takes padding 4 on
        // both sides plus the 2 px divider, 10, so the total is 30 + 20 = 50.
        assertEquals(3 * 10 + 2 * (4 * 2 + 2), layout.measuredWidth)
    }

    @Test
    fun clearableEditClearsWithItsIcon() {
        val edit = HljClearableEditText(activity, attrs(R.attr.clearIcon to "@drawable/uikit_ic_clear"))
        show(edit)
        // Index 2 is the right compound drawable; there is no clear icon while the text is empty.
        assertNull(edit.compoundDrawables[2])
        edit.setText("abc")
        assertTrue(edit.compoundDrawables[2] != null)
        // A release near the left edge leaves the text. Near the right edge, over the icon, it
        // clears the text and removes the icon.
        touch(edit, MotionEvent.ACTION_UP, x = 1f)
        assertEquals("abc", edit.text.toString())
        touch(edit, MotionEvent.ACTION_UP, x = edit.width - 2f)
        assertEquals("", edit.text.toString())
        assertNull(edit.compoundDrawables[2])
    }

    @Test
    fun singleAdapterBindsEachItem() {
        val rv = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val adapter = SingleAdapter<String> { parent ->
            object : BaseViewHolder<String>(TextView(parent.context)) {
                override fun onBindViewHolder(item: String, pos: Int) {
                    super.onBindViewHolder(item, pos)
                    (itemView as TextView).text = item
                }
            }
        }
        rv.adapter = adapter
        // A fixed height of 400 gives the list room to lay out rows; with no list set there are
        // none.
        show(rv, 400)
        assertEquals(0, rv.childCount)
        // Setting list is enough for the rows to appear after an idle.
        adapter.list = listOf("a", "b")
        idle()
        assertEquals(listOf("a", "b"), (0 until rv.childCount).map { (rv.getChildAt(it) as TextView).text.toString() })
    }

    @Test
    fun tagsSelectOneAndReportRowAndPosition() {
        val combination = show(HljCombinationTagsView(activity))
        val clicks = mutableListOf<Pair<Int, Int>>()
        combination.onClick = { row, position, _ -> clicks += row to position }
        // After this call, the second row's third tag is the selected one.
        combination.setData(listOf(listOf("a", "b"), listOf("c", "d", "e")), 0, 2)
        idle()
        // The second child is the second row; its first child holds the tags.
        val row1 = (combination.getChildAt(1) as HljScrollTagsView).getChildAt(0) as LinearLayout
        val tags = (0 until row1.childCount).map { row1.getChildAt(it) as HljTagView }
        // A tag in brand-coloured text is the selected one.
        assertEquals(listOf(false, false, true), tags.map { it.currentTextColor == brand })
        tags[0].performClick()
        // A click reports row 1, position 0, and moves the selection to that tag.
        assertEquals(listOf(1 to 0), clicks)
        assertEquals(listOf(true, false, false), tags.map { it.currentTextColor == brand })
        combination.setData(listOf(listOf("x")))
        assertEquals("new data replaces the rows", 1, combination.childCount)

        val tag = HljTagView(activity, attrs(R.attr.hljTagTheme to "light"))
        // The light theme gives brand text. DEEP switches to white text on a
        // MaterialShapeDrawable.
        assertEquals(brand, tag.currentTextColor)
        tag.setTheme(HljTagView.DEEP)
        assertEquals(Color.WHITE, tag.currentTextColor)
        assertTrue(tag.background is MaterialShapeDrawable)
    }

    @Test
    fun navBarShowsItsPartsAndTints() {
        val bar = show(HljNavBarView(activity, attrs(R.attr.nav_title_text to "标题", R.attr.nav_show_close to "true")))
        assertEquals("标题", bar.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.VISIBLE, bar.getCloseBtn().visibility)
        bar.setRightIcon1(R.drawable.uikit_ic_nav_close)
        // A count of 120 shows the right icon layout with 99+ in tv_dot_out. In reddot-in mode, a
        // count of 1 shows v_dot_in instead.
        bar.setRightIcon1Count(120)
        assertEquals(View.VISIBLE, bar.getRightLayout1().visibility)
        assertEquals("99+", bar.getRightIcon1().findViewById<TextView>(R.id.tv_dot_out).text.toString())
        bar.setRightIcon1ReddotIn(true)
        bar.setRightIcon1Count(1)
        assertEquals(View.VISIBLE, bar.getRightIcon1().findViewById<View>(R.id.v_dot_in).visibility)
        // Left text mode hides the back button and shows the text view; turning it off brings the
        // back button back.
        bar.isLeftTextMode = true
        assertEquals(View.GONE, bar.getBackBtn().visibility)
        assertEquals(View.VISIBLE, bar.getLeftTextView().visibility)
        bar.isLeftTextMode = false
        assertEquals(View.VISIBLE, bar.getBackBtn().visibility)
        bar.darkMode()
        assertEquals(0xFF333333.toInt(), (bar.background as ColorDrawable).color)
        bar.transColor(0.5f)
        // transColor(0.5f) gives alpha 128: half of 255 is 127.5, so the value is rounded rather
        // than cut down to 127.
        assertEquals(128, Color.alpha((bar.background as ColorDrawable).color))

        val search = show(HljNavBarSearchView(activity, attrs(R.attr.nav_search_right_txt to "搜索")))
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.tv_right).visibility)
        search.edText.setText("婚纱")
        val clear = search.findViewById<View>(R.id.v_clear)
        assertEquals(View.VISIBLE, clear.visibility)
        clear.performClick()
        assertEquals("", search.edText.text.toString())
        assertEquals(View.GONE, clear.visibility)
        // The search view has replaced the bar as content, yet the bar's back button still
        // finishes the activity.
        bar.getBackBtn().performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun hoverViewBuildsOneButtonPerTypedItem() {
        val hover = show(HljHoverView(activity))
        val clicked = mutableListOf<HljHoverItem>()
        val top = getTopHoverItem()
        val zuji = getZujiHoverItem(HljHoverItem.HoverType.DARK)
        val image = HljHoverItem(R.drawable.uikit_ic_clear, null, HljHoverItem.HoverType.IMAGE)
        // The last item has no type and gets no button, so four items give three children. A click
        // passes the clicked item to the callback.
        hover.setHoverList(mutableListOf(top, zuji, image, HljHoverItem(0, "无类型", null))) { clicked += it }
        assertEquals(3, hover.childCount)
        assertEquals("顶部", hover.getChildAt(0).findViewById<TextView>(R.id.tvHover).text.toString())
        assertTrue(hover.getChildAt(0).findViewById<View>(R.id.hoverBgView).background is MaterialShapeDrawable)
        hover.getChildAt(1).performClick()
        hover.getChildAt(2).performClick()
        assertEquals(listOf(zuji, image), clicked)
    }

    @Test
    fun emptyViewShowsSceneAndAction() {
        val empty = show(HljEmptyView(activity), ViewGroup.LayoutParams.MATCH_PARENT)
        val hint = empty.findViewById<TextView>(R.id.tv_empty_hint)
        val action = empty.findViewById<TextView>(R.id.btn_empty_action)
        assertEquals(HljEmptyView.EmptyScene.SCENE_EMPTY.hint, hint.text.toString())
        assertEquals(View.GONE, action.visibility)
        assertEquals(128, empty.paddingTop)
        var retried = false
        empty.setEmptyAction("重试")
        empty.setOnActionClickListener { retried = true }
        action.performClick()
        assertTrue(retried)
        // Changing the scene hides the action again, although its text was set.
        empty.setEmptyScene(HljEmptyView.EmptyScene.SCENE_ERROR)
        assertEquals(HljEmptyView.EmptyScene.SCENE_ERROR.hint, hint.text.toString())
        assertEquals(View.GONE, action.visibility)

        // The emptyCart attribute value maps to SCENE_CART, and hljEmptyAction sets the action
        // text.
        val fromAttrs = HljEmptyView(activity, attrs(R.attr.hljEmptyScene to "emptyCart", R.attr.hljEmptyAction to "去逛逛"))
        assertEquals(HljEmptyView.EmptyScene.SCENE_CART.hint, fromAttrs.findViewById<TextView>(R.id.tv_empty_hint).text.toString())
        assertEquals("去逛逛", fromAttrs.findViewById<TextView>(R.id.btn_empty_action).text.toString())
    }

    @Test
    fun bubbleShowsTipBelowAnchorUntilActivityFinishes() {
        val anchor = View(activity)
        show(FrameLayout(activity).apply { addView(anchor, FrameLayout.LayoutParams(40, 40)) })
        val popup = BubbleTipPopupWindow(activity)
        // With these flags the bubble is expected to show its text below the anchor, with the
        // pointer on top.
        popup.show(anchor, "提示", 0x10 or 2)
        idle()
        assertTrue(popup.isShowing)
        val bubble = popup.contentView as BubbleTipView
        assertEquals("提示", bubble.textView.text.toString())
        assertTrue("pointer on top: room above the text", bubble.paddingTop > 0 && bubble.paddingBottom == 0)
        // A pause alone keeps the popup; a pause after finish() dismisses it.
        controller.pause()
        assertTrue("paused, not finishing: still shown", popup.isShowing)
        controller.resume()
        activity.finish()
        controller.pause()
        assertFalse(popup.isShowing)
    }

    @Test
    fun bubbleFillsSolidAfterAGradient() {
        val anchor = View(activity)
        val bubble = BubbleTipView(activity)
        show(FrameLayout(activity).apply {
            addView(anchor, FrameLayout.LayoutParams(40, 40))
            addView(bubble, FrameLayout.LayoutParams(200, 60))
        })
        bubble.setAngle(anchor)
        val fills = mutableListOf<Pair<Shader?, Int>>()
        // Records the shader and colour of each path drawn; only drawPath calls add to fills.
        val canvas = object : Canvas() {
            override fun drawPath(path: Path, paint: Paint) {
                fills += paint.shader to paint.color
            }
        }
        bubble.initStyle(Color.RED, Color.BLUE, 8f)
        bubble.draw(canvas)
        assertTrue(fills.first().first is LinearGradient)
        fills.clear()
        // A single colour after a gradient must clear the shader; a LinearGradient left on the
        // paint would fail this check.
        bubble.initStyle(Color.GREEN, radius = 8f)
        bubble.draw(canvas)
        assertEquals(null to Color.GREEN, fills.first())
    }

    @Test
    fun stepperStepsWithinMinAndMax() {
        val stepper = show(HljStepperView(activity))
        val plus = stepper.findViewById<View>(R.id.imgCountPlus)
        val reduce = stepper.findViewById<View>(R.id.imgCountReduce)
        val input = stepper.findViewById<EditText>(R.id.etCountInput)
        // The scope is 1 to 2, and the first reduce toasts because the value already sits at the
        // minimum 1.
        stepper.setScope(1, 2)
        touch(reduce, MotionEvent.ACTION_DOWN)
        assertEquals("数量不能再少啦", ShadowToast.getTextOfLatestToast())
        touch(plus, MotionEvent.ACTION_DOWN)
        touch(plus, MotionEvent.ACTION_UP)
        // 400 ms lets the step and its animation finish before the value is read.
        idle(400)
        assertEquals(2, stepper.getInput())
        touch(plus, MotionEvent.ACTION_DOWN)
        assertEquals("数量不能再多啦", ShadowToast.getTextOfLatestToast())
        // Typing 5 after the 2 would give 25, above the maximum, and a leading 0 would give 02;
        // both edits leave the text at 2.
        input.text.append("5")
        input.text.insert(0, "0")
        assertEquals("2", input.text.toString())
        // setValue above the maximum leaves 2.
        stepper.setValue(10)
        assertEquals(2, stepper.getInput())
        touch(reduce, MotionEvent.ACTION_DOWN)
        touch(reduce, MotionEvent.ACTION_UP)
        idle(400)
        assertEquals(1, stepper.getInput())
    }

    @Test
    fun stepperReportsEachChangeAndStepsOncePerPress() {
        val stepper = show(HljStepperView(activity))
        val plus = stepper.findViewById<View>(R.id.imgCountPlus)
        val reduce = stepper.findViewById<View>(R.id.imgCountReduce)
        val input = stepper.findViewById<EditText>(R.id.etCountInput)
        stepper.setScope(2, 4)
        stepper.setValue(3)
        val reported = mutableListOf<Int>()
        // Only changes made after this assignment are recorded.
        stepper.valueChange = { reported += it }
        touch(plus, MotionEvent.ACTION_DOWN)
        touch(plus, MotionEvent.ACTION_UP)
        idle(400)
        // After the + step finishes, the input's translation is back to 0.
        assertEquals("the number is back in its frame after +", 0f, input.translationY)
        touch(reduce, MotionEvent.ACTION_DOWN)
        touch(reduce, MotionEvent.ACTION_UP)
        idle(400)
        // Typed text counts as a change too and is reported as 4.
        input.setText("4")
        // Held past the delay: the delayed step is the press's only step.
        touch(reduce, MotionEvent.ACTION_DOWN)
        // 700 ms is past the hold delay; the step fired then is the only step of this press.
        idle(700)
        touch(reduce, MotionEvent.ACTION_UP)
        idle(400)
        assertEquals(3, stepper.getInput())
        // The + gives 4, the − gives 3, typing gives 4, and the held − gives 3.
        assertEquals(listOf(4, 3, 4, 3), reported)
    }
}
