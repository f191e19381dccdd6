/*
 * Gathers tracker event strings from the RxBus and uploads them in batches. registerSubscription
 * forwards each Tracker whose version is above 1 to addTracker. addTracker queues the string only
 * after setAgree(true), then makes sure one background report loop is running. That loop drains
 * the queue and posts each batch through TrackerService, first as V3 protobuf and then as V2 JSON.
 * isCurrentUserAgreed, trackerQueue and reportJob are shared across threads, and reportJob is only
 * checked or cleared while holding this object's lock.
 */
package com.dratenia.hljtrackerlibrary

import android.util.Log
import com.google.gson.JsonParser
import com.dratenia.hljcommonlibrary.rxbus.RxBus
import com.dratenia.hljcommonlibrary.rxbus.RxBusSubscriber
import com.dratenia.hljcommonlibrary.utils.GsonUtil
import com.dratenia.hljcommonlibrary.view_tracker.Tracker
import com.dratenia.hljhttplibrary.HljHttp
import com.dratenia.hljtrackerlibrary.api.TrackerService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rx.Subscription
import java.util.concurrent.LinkedBlockingQueue

object HljTrackerCollection {
    private var isCurrentUserAgreed = false
    /**
     * Bounded at 10000; when the queue is full, offer returns false, so the event is lost and that
     * call starts no report.
     */
    private val trackerQueue = LinkedBlockingQueue<String>(10000)
    private var collectionSubscription: Subscription? = null
    private var reportJob: Job? = null


    fun registerSubscription() {
        // Returns while a subscription is still live, so repeated calls never deliver each event
        // twice.
        if (collectionSubscription != null && !collectionSubscription!!.isUnsubscribed) {
            return
        }
        collectionSubscription = RxBus.getDefault()
            .toObservable(Tracker::class.java)
            .filter { it.version > 1 }
            .onBackpressureDrop()
            .subscribe(object : RxBusSubscriber<Tracker>() {
                override fun onEvent(tracker: Tracker) {
                    addTracker(tracker.trackerString)
                    // Asks for one more event after queuing this one; onBackpressureDrop above
                    // discards events that arrive while no request is outstanding.
                    request(1)
                }
            })
    }


    fun addTracker(tracker: String) {
        Log.d("HljTrackerCollection", tracker)
        // Nothing is collected without agreement: such events are dropped, not kept for later.
        if (isCurrentUserAgreed && trackerQueue.offer(tracker)) {
            startReport()
        }
    }

    fun setAgree(isAgree: Boolean) {
        // Setting this to false only stops new events from being queued; anything already queued
        // is still uploaded by a running loop.
        this.isCurrentUserAgreed = isAgree
    }

    private fun startReport() {
        synchronized(this) {
            // Ensures only one report loop runs at a time; new events just join the queue it is
            // draining.
            if (reportJob?.isActive == true) {
                return
            }

            // Dispatchers.IO replaces the main dispatcher of MainScope, so uploads run off the UI
            // thread, and uncaught errors are only printed.
            reportJob = MainScope().launch(Dispatchers.IO + CoroutineExceptionHandler { _, ex ->
                ex.printStackTrace()
            }) {
                val uploadList = ArrayList<String>()
                // Takes batches of up to 20 every 100 ms, and ends once the queue is empty; the
                // check and the end happen under the lock that startReport takes, so an event
                // offered meanwhile either is seen here or starts a new loop.
                while (true) {
                    delay(100L)
                    trackerQueue.drainTo(uploadList, 20)
                    if (uploadList.isEmpty()) {
                        // Within this object, this and this@HljTrackerCollection name the same
                        // monitor, so this block excludes startReport.
                        synchronized(this@HljTrackerCollection) {
                            if (trackerQueue.isEmpty()) {
                                reportJob = null
                                return@launch
                            }
                        }
                        // Something arrived between drainTo and the check, so the loop keeps going
                        // instead of ending.
                        continue
                    }
                    // Each batch goes as V3 first and, when that fails, as V2; a batch that fails
                    // both is dropped, not retried.
                    if (!updateV3(uploadList)) {
                        updateV2(uploadList)
                    }
                    uploadList.clear()
                }
            }
        }
    }


    private suspend fun updateV3(uploadList: List<String>): Boolean {
        try {
            val service = HljHttp.getRetrofit().create(TrackerService::class.java)
            // Strings that fail to parse become null entries, so the list passed to the protobuf
            // util keeps the batch size.
            val trackerModels = ArrayList(uploadList.map {
                try {
                    GsonUtil.getGsonInstance()
                        .fromJson(it, TrackerV3Model::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            })
            val params = mutableMapOf<String, Any>()
            params["events"] = TrackerV3ToProtoBufUtil.getTrackerV3ProtoBuf(trackerModels)
            val response = service.postTrackersV3(params)
            // Only a 501 triggers the V2 fallback; any other response succeeds only when its JSON
            // body has RetCode 0, and a missing body counts as failure.
            return if (response.code() == 501) {
                false
            } else {
                val str = response.body()?.string()
                val json = str?.let { JsonParser().parse(it) }
                    ?.asJsonObject
                json?.get("RetCode")?.asInt == 0
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return false
        }
    }

    private suspend fun updateV2(uploadList: List<String>): Boolean {
        try {
            val service = HljHttp.getRetrofit().create(TrackerService::class.java)
            val parse = JsonParser()
            val params = mutableMapOf<String, Any>()
            // Unlike V3, unparsable strings are left out of the V2 batch entirely.
            val json = uploadList.mapNotNull {
                try {
                    parse.parse(it)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
            }
            params["events"] = json
            // Counts as success only when status.RetCode is 0; a missing status or RetCode throws,
            // which the catch turns into false.
            return service.postTrackersV2(params)
                .asJsonObject
                .getAsJsonObject("status")
                .get("RetCode")
                .asInt == 0
        } catch (e: Throwable) {
            e.printStackTrace()
            return false
        }
    }
}
