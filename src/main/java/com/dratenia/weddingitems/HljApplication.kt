/*
 * Application entry point that sets up the app's shared services in a fixed order when the process
 * starts. MMKV is initialized first. If appIsRunning returns false, nothing else is set up.
 * Otherwise it wires routing, the production host table, the HTTP client, view tracking, push, the
 * Flutter engine and the activity lifecycle callbacks. Push SDK initialization and Sentry run only
 * when the stored AGREE_PRIVACY_PROTOCOL flag is true. The same flag also sets tracker consent.
 */
package com.dratenia.weddingitems

import android.content.Context
import androidx.multidex.MultiDexApplication
import com.alibaba.android.arouter.launcher.ARouter
import com.dratenia.ext_master.appIsRunning
import com.dratenia.hlj_cache.Cache
import com.dratenia.hljcommonlibrary.HljCommon
import com.dratenia.hljcommonlibrary.utils.ActivityLifecycleHelper
import com.dratenia.hljcommonlibrary.utils.filesaver.filewriter.remoteResWriter
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker
import com.dratenia.hljflutterlibrary.FlutterBoostHelper
import com.dratenia.hljflutterlibrary.plugins.HljUpdatePlugin
import com.dratenia.hljhttplibrary.HljHostKey
import com.dratenia.hljhttplibrary.HljHttp
import com.dratenia.hljhttplibrary.download.HljDownloadApi
import com.dratenia.hljtrackerlibrary.HljTrackerCollection
import com.dratenia.hljwebcommonlibrary.HljWebCommon
import com.dratenia.integration_mw.AppDelegate
import com.dratenia.ipush.IPushListener
import com.dratenia.ipush.PushManager
import com.dratenia.ipush.PushMsg
import com.dratenia.weddingitems.services.HttpServiceImpl
import com.tencent.mmkv.MMKV
import io.sentry.android.core.SentryAndroid

class HljApplication : MultiDexApplication(), IPushListener {
    private var appDelegate: AppDelegate? = null
    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        // MMKV is set up before this check, so it is ready even when the rest of startup is
        // skipped.
        if (!appIsRunning(applicationContext)) {
            return
        }
        // The delegate is created once per Application instance. Later calls reuse the existing
        // one.
        if (appDelegate == null) {
            appDelegate = AppDelegate(baseContext)
        }
        appDelegate?.onCreate(this)
        initARouter()
        // The PRO table from HttpServiceImpl is applied before HljHttp.init, so the client starts
        // against production hosts.
        HljHostKey.updateDynamicHost(HttpServiceImpl.PRO)
        HljCommon.debug = false
        HljHttp.init(applicationContext, false, HljHttp.HOST)
        HljHttp.getRetrofit()
        // Remote saves to the media store (MediaStoreSaver.saveRemote*) download through this.
        remoteResWriter = HljDownloadApi.writer(this)
        HljViewTracker.initHljViewTracker()
        // Push initialization and Sentry wait for privacy consent. The push listener below is
        // still registered in both cases.
        if (Cache.getBoolean("AGREE_PRIVACY_PROTOCOL", false)) {
            PushManager.initialize(this)
            initSentry()
        }
        PushManager.addPushListener(this)
        FlutterBoostHelper.setup(this)
        // Each engine emitted by engineReadyData gets an HljUpdatePlugin added to its plugins.
        FlutterBoostHelper.engineReadyData.observeForever { engine ->
            engine.plugins.add(HljUpdatePlugin())
        }
        registerActivityLifecycleCallbacks(ActivityLifecycleHelper)
        HljTrackerCollection.setAgree(Cache.getBoolean("AGREE_PRIVACY_PROTOCOL", false))
        HljTrackerCollection.registerSubscription()
        registerActivityLifecycleCallbacks(HljActivityLifeCycleImpl.getInstance())
        HljWebCommon.init(this)
    }

    fun initSentry() {
        SentryAndroid.init(applicationContext) { options ->
            options.dsn = "https://YOUR_SENTRY_KEY@sentry.shop.example/0"
            options.sampleRate = 1.0
        }
    }

    private fun initARouter() {
        ARouter.init(this)
    }

    override fun onTerminate() {
        super.onTerminate()
        appDelegate?.onTerminate(this)
        unregisterActivityLifecycleCallbacks(ActivityLifecycleHelper)
    }

    /**
     * All four push callbacks are empty, so this class ignores client ids and message payloads
     * from PushManager.
     */
    override fun onReceiveClientId(context: Context, clientId: String?) {}
    override fun onReceiveMessageData(context: Context, message: PushMsg) {}
    override fun onRegister() {}
    override fun onUnRegister() {}
}
