/*
 * Decides whether the user may go past the privacy agreement, then calls onAgreed or onRefuse. A
 * user who has never agreed sees the first-consent dialog; on confirm the agree flag and read time
 * are stored, and push and Sentry start. A user who agreed before gets a coroutine that fetches
 * the latest agreement, with a three-second limit and the last cached copy as fallback. That user
 * sees the dialog again only when the agreement is newer than the stored read time and has a
 * different version than the stored one.
 */
package com.dratenia.weddingitems.view

import androidx.appcompat.app.AppCompatActivity
import com.dratenia.hlj_cache.Cache
import com.dratenia.hljcommonlibrary.ext.toJson
import com.dratenia.hljcommonlibrary.utils.GsonUtil
import com.dratenia.hljcommonlibrary.utils.HljTimeUtil
import com.dratenia.hljcorewraplibrary.mvvm.ext.lifecycleScope
import com.dratenia.hljcorewraplibrary.mvvm.net.exception.check
import com.dratenia.hljhttplibrary.HljHttp
import com.dratenia.hljtrackerlibrary.HljTrackerCollection
import com.dratenia.ipush.PushManager
import com.dratenia.weddingitems.HljApplication
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
* Document:用户隐私协议检查
*/
object UserPrivacyProtocolUtil {

    private const val PRIVACY_PROTOCOL_READ_TIME = "privacy_protocol_read_time"

    private const val PRIVACY_PROTOCOL_UPDATE_CACHE = "privacy_protocol_update_cache"

    private const val PRIVACY_PROTOCOL_VERSION = "privacy_protocol_version"

    fun checkAgreement(
        activity: AppCompatActivity,
        onAgreed: () -> Unit,
        onRefuse: () -> Unit
    ) {
        // This flag is only written by the first-consent confirm, so after one agreement every
        // later call goes through the update check instead.
        if (Cache.getBoolean("AGREE_PRIVACY_PROTOCOL", false)) {
            checkPrivacyProtocolUpdate(activity, onAgreed, onRefuse)
        } else {
            UserPrivacyProtocolDialog(
                activity,
                null,
                confirmListener = {
                    HljTrackerCollection.setAgree(true)
                    Cache.put(PRIVACY_PROTOCOL_READ_TIME, HljTimeUtil.getCurrentSeverTime())
                    Cache.put("AGREE_PRIVACY_PROTOCOL", true)
                    PushManager.initialize(activity.applicationContext)
                    (activity.application as HljApplication).initSentry()
                    onAgreed.invoke()
                },
                cancelListener = {
                    onRefuse.invoke()
                }
            ).show()
        }

    }

    private fun checkPrivacyProtocolUpdate(
        activity: AppCompatActivity,
        onAgreed: () -> Unit,
        onRefuse: () -> Unit
    ) {
        // The handler treats any failure other than cancellation as consent, so an error in the
        // check never blocks the user; when the lifecycle scope is cancelled, neither callback
        // runs.
        activity.lifecycle.lifecycleScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
            if (throwable !is CancellationException) {
                onAgreed.invoke()

            }

        }) {
            val privacyInterface =
                HljHttp.getRetrofit().create(PrivacyInterface::class.java)
            val agreementData = try {
                // A timeout after 3000 ms gives null, just as a failed request does, and both fall
                // through to the cached copy.
                withTimeoutOrNull(3000) {
                    return@withTimeoutOrNull privacyInterface.getNewAgreement(
                        "HUO_YUAN_TONG_APP"
                    ).check().apply {
                        Cache.put(
                            PRIVACY_PROTOCOL_UPDATE_CACHE,
                            this.toJson()
                        )
                    }
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine stops rather than going on to the
                // fallback; any other error becomes null.
                if (e is CancellationException) throw e else null
            } ?: run {
                // Fall back to the last cached agreement when the request fails or times out
                val data = Cache.getString(PRIVACY_PROTOCOL_UPDATE_CACHE)
                return@run try {
                    GsonUtil.getGsonInstance().fromJson(
                        data,
                        PrivacyAgreementData::class.java
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            // If there is neither a fresh nor a parseable cached agreement, the user passes
            // without a prompt.
            if (agreementData == null) {
                onAgreed.invoke()
            } else {
                // Both conditions must hold. For example, an update time of 200 against a read
                // time of 100 still shows no dialog if the stored version and the agreement
                // version are both "2".
                if ((agreementData.versionUpdateTime
                        ?: 0L) > Cache.getLong(PRIVACY_PROTOCOL_READ_TIME) && Cache.getString(
                        PRIVACY_PROTOCOL_VERSION
                    ) != agreementData.version
                ) {
                    UserPrivacyProtocolDialog(
                        activity,
                        agreementData,
                        confirmListener = {
                            Cache.put(PRIVACY_PROTOCOL_READ_TIME, HljTimeUtil.getCurrentSeverTime())
                            if (agreementData.version.isNullOrEmpty().not()) {
                                // An empty version is not stored, so the newer read time written
                                // above is what suppresses the next prompt for this agreement.
                                Cache.put(PRIVACY_PROTOCOL_VERSION, agreementData.version)
                            }
                            onAgreed.invoke()
                        },
                        cancelListener = {
                            onRefuse.invoke()
                        }
                    ).show()
                } else {
                    onAgreed.invoke()
                }
            }

        }

    }
}
