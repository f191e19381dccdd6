/*
 * Holds one merchant id that Gson maps from the "merchant_id" JSON key and that Android parcels as
 * a single long.
 */
package com.dratenia.hljkefulib.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ExtEntity(merchantId: Long = 0L) : Parcelable {

    @SerializedName(value = "merchant_id")
    var merchantId: Long = merchantId

    /**
     * 扩展字段 存入参数
     */

    override fun describeContents(): Int {
        // Returns 0 because the parcel carries only a long and no file descriptors.
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only the id is written, so the read in createFromParcel must stay in the same order if
        // fields are added.
        out.writeLong(merchantId)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExtEntity> = object : Parcelable.Creator<ExtEntity> {
            override fun createFromParcel(parcel: Parcel): ExtEntity {
                return ExtEntity(parcel.readLong())
            }

            override fun newArray(size: Int): Array<ExtEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
