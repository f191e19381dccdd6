package com.dratenia.hljcommonlibrary

import android.view.View
import android.view.ViewGroup
import com.dratenia.hljcommonlibrary.view_tracker.Tracker
import com.dratenia.hljcommonlibrary.view_tracker.models.HookTrackData
import com.dratenia.hljcommonlibrary.views.adapter.BaseCommonRecyclerAdapter
import com.dratenia.hljcommonlibrary.views.adapter.BaseViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RestFilesTest {

    @Test
    fun hookTrackDataReadsTagAndElementData() {
        val data = HookTrackData(Tracker(
            """{"element_tag":"card","element_data":{"data_id":42,"data_type":"Merchant"}}""", 1))
        assertEquals("card", data.trackTagName)
        assertEquals(42L, data.dataId)
        assertEquals("Merchant", data.dataType)

        val empty = HookTrackData()
        assertEquals(0L, empty.dataId)
        assertNull(empty.trackTagName)
    }

    @Test
    fun adapterPutsHeaderFirstAndFooterLast() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = object : BaseCommonRecyclerAdapter<String>() {
            override fun getItemViewHolder(parent: ViewGroup): BaseViewHolder<String> =
                throw UnsupportedOperationException()
        }
        assertEquals(0, adapter.itemCount)
        adapter.setHeaderView(View(context))
        adapter.setFooterView(View(context))
        adapter.setData(listOf("a", "b"))
        assertEquals(4, adapter.itemCount)
        assertEquals(BaseCommonRecyclerAdapter.TYPE_HEADER, adapter.getItemViewType(0))
        assertEquals(BaseCommonRecyclerAdapter.TYPE_ITEM, adapter.getItemViewType(1))
        assertEquals(BaseCommonRecyclerAdapter.TYPE_FOOTER, adapter.getItemViewType(3))
    }
}
