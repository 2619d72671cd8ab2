/*
 * Holds two Long ids and four strings for an EditReview action and copies them through an Android
 * Parcel. No field is nullable, so no presence flags are written: two longs come first, then four
 * strings, in fixed order.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable

data class EditReviewActionData(

        val markId: Long,

        val modelId: Long,

        val reviewId: String,

        val screen: String,

        val urlPath: String,

        val urlSource: String

) : MessageComponentModelActionData(ActionType.EditReview) {

    /**
     * Each string read uses !!, so a null string in the Parcel throws NullPointerException rather
     * than producing an object.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
    )

    /**
     * This order must match the constructor's reads: markId, modelId, then reviewId, screen,
     * urlPath and urlSource.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(markId)
        parcel.writeLong(modelId)
        parcel.writeString(reviewId)
        parcel.writeString(screen)
        parcel.writeString(urlPath)
        parcel.writeString(urlSource)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EditReviewActionData> {
        override fun createFromParcel(parcel: Parcel): EditReviewActionData {
            return EditReviewActionData(parcel)
        }

        override fun newArray(size: Int): Array<EditReviewActionData?> {
            return arrayOfNulls(size)
        }
    }

}
