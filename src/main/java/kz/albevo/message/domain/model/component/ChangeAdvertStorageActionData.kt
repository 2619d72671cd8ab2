/*
 * Holds the advert, storage, message, category and region values of a ChangeAdvertStorage action
 * and copies them through an Android Parcel. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, because a Parcel is read back by position only. Each nullable
 * Long is stored as an int flag, 0 for null or 1 followed by the value. Android rebuilds instances
 * through the CREATOR companion, which hands the Parcel to the secondary constructor.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable

data class ChangeAdvertStorageActionData(

        val advertId: Long?,

        val currentStorage: String?,

        val destinationStorage: String?,

        val advertTitle: String?,

        val advertPrice: String?,

        val advertImage: String?,

        val advertGeoId: String?,

        val messageId: Long?,

        val categoryId: Long?,

        val region: String?,

        val regionList: Long?

) : MessageComponentModelActionData(ActionType.ChangeAdvertStorage) {

    /**
     * Reads in exactly the order writeToParcel writes. A flag of 0 yields null without consuming a
     * long, so the next read lands on the following field.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For advertId = 5 this writes int 1 then long 5. For null it writes only int 0, which the
        // constructor turns back into null.
        if (advertId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(advertId)
        }
        // Strings need no flag, because Parcel.writeString and readString carry null themselves.
        parcel.writeString(currentStorage)
        parcel.writeString(destinationStorage)
        parcel.writeString(advertTitle)
        parcel.writeString(advertPrice)
        parcel.writeString(advertImage)
        parcel.writeString(advertGeoId)
        if (messageId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(messageId)
        }
        if (categoryId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(categoryId)
        }
        parcel.writeString(region)
        if (regionList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(regionList)
        }
    }

    /**
     * 0 means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static CREATOR field to rebuild parcelled objects, and naming the
     * companion CREATOR provides it.
     */
    companion object CREATOR : Parcelable.Creator<ChangeAdvertStorageActionData> {
        override fun createFromParcel(parcel: Parcel): ChangeAdvertStorageActionData {
            return ChangeAdvertStorageActionData(parcel)
        }

        /**
         * Returns an array of size nulls for the caller to fill.
         */
        override fun newArray(size: Int): Array<ChangeAdvertStorageActionData?> {
            return arrayOfNulls(size)
        }
    }

}
