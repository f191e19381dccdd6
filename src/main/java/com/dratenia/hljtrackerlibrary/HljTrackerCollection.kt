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
     * Capacity 10000; offer drops new events once the queue is full.
     */
    private val trackerQueue = LinkedBlockingQueue<String>(10000)
    private var collectionSubscription: Subscription? = null
    private var reportJob: Job? = null


    fun registerSubscription() {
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
                    // Requests the next event after each one, paired with onBackpressureDrop
                    // upstream.
                    request(1)
                }
            })
    }


    fun addTracker(tracker: String) {
        Log.d("HljTrackerCollection", tracker)
        // Events are queued even without agreement, and only an accepted offer while agreed starts
        // the upload loop.
        if (trackerQueue.offer(tracker) && isCurrentUserAgreed) {
            startReport()
        }
    }

    fun setAgree(isAgree: Boolean) {
        this.isCurrentUserAgreed = isAgree
    }

    private fun startReport() {
        // Only one upload loop runs; later events just join the queue it drains.
        if (reportJob?.isActive == true) {
            return
        }

        // Failures are printed, and the loop stops once an exception escapes.
        reportJob = MainScope().launch(Dispatchers.IO + CoroutineExceptionHandler { _, ex ->
            ex.printStackTrace()
        }) {
            val uploadList = ArrayList<String>()
            var isV3 = 0
            delay(100L)
            // Loops without end, checking every 100 ms even when the queue is empty.
            while (true) {
                if (uploadList.isNullOrEmpty()) {
                    var trackerString: String?
                    while (uploadList.size < 20) {
                        trackerString = trackerQueue.poll()
                        if (trackerString == null) {
                            break
                        } else {
                            uploadList.add(trackerString)
                        }
                    }
                }
                // Sends with V3 until a V3 call fails, then with V2 until a V2 call fails,
                // switching on each failure; a failed batch is cleared, not retried.
                if (!uploadList.isNullOrEmpty()) {
                    if (isV3 == 0) {
                        isV3 = if (updateV3(uploadList)) 0 else 1
                    } else {
                        isV3 = if (updateV2(uploadList)) 1 else 0
                    }

                    uploadList.clear()
                }
                delay(100L)
            }
        }
    }


    private suspend fun updateV3(uploadList: List<String>): Boolean {
        try {
            val service = HljHttp.getRetrofit().create(TrackerService::class.java)
            // Unparsable entries become null and stay in the list handed to the protobuf builder.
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
            // HTTP 501 counts as failure, and so does any other response whose body lacks RetCode
            // 0.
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
            // Unparsable entries are dropped here, so a batch may send fewer events than it took.
            val json = uploadList.mapNotNull {
                try {
                    parse.parse(it)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
            }
            params["events"] = json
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
