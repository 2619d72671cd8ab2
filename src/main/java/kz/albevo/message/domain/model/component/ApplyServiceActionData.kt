/*
 * Carries the advert, service and price details of an ApplyService action and flattens them into a
 * Parcel for Android. writeToParcel and Creator.createFromParcel must visit the seven fields in
 * the same order. The CREATOR field exposes Creator so the platform can rebuild instances.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable

data class ApplyServiceActionData(
    val advertId: Long?,
    val advertStorage: String?,
    val categoryId: String?,
    val advertGeoId: String?,
    val service: String?,
    val messageId: Long?,
    val servicePrice: Int?
) : MessageComponentModelActionData(ActionType.ApplyService) {
    /**
     * Nullable numbers get a 0 or 1 presence flag before the value, while strings go through
     * writeString, which records null by itself. For example, a null messageId writes just 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (advertId == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeLong(advertId)
        }
        out.writeString(advertStorage)
        out.writeString(categoryId)
        out.writeString(advertGeoId)
        out.writeString(service)
        if (messageId == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeLong(messageId)
        }
        if (servicePrice == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(servicePrice)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ApplyServiceActionData> {
        /**
         * Reads the fields in write order. A flag of 0 yields null without reading a value, so any
         * change in order would shift every later field.
         */
        override fun createFromParcel(parcel: Parcel): ApplyServiceActionData {
            return ApplyServiceActionData(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )

        }

        override fun newArray(size: Int): Array<ApplyServiceActionData?> {
            return arrayOfNulls(size)
        }


    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApplyServiceActionData> = Creator()
    }

}
