package com.dratenia.weddingitems

import org.robolectric.RuntimeEnvironment
import com.alibaba.android.arouter.launcher.ARouter
import com.dratenia.hljhttplibrary.services.HljHttpConfigType
import com.dratenia.hljhttplibrary.services.IHttpService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RouteTablesTest {
    @Test
    fun serviceFoundByType() {
        ARouter.init(RuntimeEnvironment.getApplication())
        val service = ARouter.getInstance().navigation(IHttpService::class.java)
        assertEquals("https://api.shop.example/", service.getHttpConfig(HljHttpConfigType.PRO)["host"])
    }
}
