/*
 * Restricts annotated strings to the five manifest meta-data keys that getPushId reads, and the
 * check happens at source level only.
 */
package com.dratenia.ipush

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@Target(
        AnnotationTarget.CLASS,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.TYPE,
        AnnotationTarget.PROPERTY
)
@StringDef(value = [
    PushChannelKey.VIVO,
    PushChannelKey.OPPO,
    PushChannelKey.HW,
    PushChannelKey.MI,
    PushChannelKey.GOOGLE
])
annotation class PushChannelKey {
    companion object {
        /**
         * These values are meta-data key names, not ids; the ids themselves come from the
         * manifest.
         */
        const val VIVO = "HLJ_VV_PUSH_ID"
        const val OPPO = "HLJ_OP_PUSH_ID"
        const val HW = "HLJ_HW_PUSH_ID"
        const val MI = "HLJ_XM_PUSH_ID"
        const val GOOGLE = "HLJ_GOOGLE_PUSH_ID"
    }
}
