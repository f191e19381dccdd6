/*
 * Parcelable carrier for a push message's ids and payload, which PushManager passes to listeners.
 */
package com.dratenia.ipush

import android.os.Parcel
import android.os.Parcelable

class PushMsg() : Parcelable {

    var msgId: String? = null
    var taskId: String? = null
    var payload: String? = null

    /**
     * Fields are read in the order writeToParcel writes them; changing one order without the other
     * mismatches the fields.
     */
    constructor(parcel: Parcel) : this() {
        msgId = parcel.readString()
        taskId = parcel.readString()
        payload = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(msgId)
        parcel.writeString(taskId)
        parcel.writeString(payload)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, which Android requires to rebuild a PushMsg from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PushMsg> {
        override fun createFromParcel(parcel: Parcel): PushMsg {
            return PushMsg(parcel)
        }

        override fun newArray(size: Int): Array<PushMsg?> {
            return arrayOfNulls(size)
        }
    }


}
