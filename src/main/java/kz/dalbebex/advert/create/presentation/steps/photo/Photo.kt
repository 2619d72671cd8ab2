package kz.dalbebex.advert.create.presentation.steps.photo

import android.os.Parcel
import android.os.Parcelable
import kz.albevo.sdk.util.extension.serialization.readBooleanCompat
import kz.albevo.sdk.util.extension.serialization.readStringNotNull
import kz.albevo.sdk.util.extension.serialization.writeBooleanCompat

/**
 * Model class representing image, selected or captured by user to use in creating advert
 *
 * @property path Path to a physical image file on user device
 */
data class Photo(
    val path: String,
    val imageId: String = "",
    var isMain: Boolean = false,
) : PhotoElement(), Parcelable {

    /**
     * Read order must match writeToParcel exactly: path, imageId, isMain.
     */
    constructor(parcel: Parcel) : this(
        parcel.readStringNotNull(),
        parcel.readStringNotNull(),
        parcel.readBooleanCompat(),
    )

    /**
     * Strings written here are read back as non-null, so path and imageId must never be null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(imageId)
        parcel.writeBooleanCompat(isMain)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android Parcelable lookup finds it as a static field.
     */
    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(parcel: Parcel): Photo {
            return Photo(parcel)
        }

        override fun newArray(size: Int): Array<Photo?> {
            return arrayOfNulls(size)
        }
    }
}
