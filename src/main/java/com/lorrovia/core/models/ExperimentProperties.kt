/*
 * Carries experiment flags for a user and parcels them field by field. Each nullable non-string
 * field is written as a presence int followed by its value. The creator reads them back in the
 * same order, so null survives the round trip.
 */
package com.lorrovia.core.models

import android.os.Parcel
import android.os.Parcelable

data class ExperimentProperties(
    var isExperimentedUser: Boolean? = false,
    var baseSpeed: Double? = 0.0,
    var baseSpeedSource: String? = ""
):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // For example, null writes 0 alone, while true writes 1 then 1.
            if(isExperimentedUser == null){
                writeInt(0)
            }else{
                writeInt(1)
                writeInt(if(isExperimentedUser!!) 1 else 0)
            }

            if(baseSpeed == null){
                writeInt(0)
            }else{
                writeInt(1)
                writeDouble(baseSpeed!!)
            }
            writeString(baseSpeedSource)
        }
    }

    companion object CREATOR: Parcelable.Creator<ExperimentProperties> {
        override fun createFromParcel(parcel: Parcel): ExperimentProperties {
            return ExperimentProperties(
                if(parcel.readInt() == 0) null else parcel.readInt() != 0,
                if(parcel.readInt() != 0) parcel.readDouble() else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ExperimentProperties?> {
            return arrayOfNulls(size)
        }
    }

}
