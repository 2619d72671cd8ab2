/*
 * Holds the ids and URL parts needed to show a review for a ShowReview action, parcelled as two
 * longs followed by three strings in declaration order.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable

data class ShowReviewActionData(
    val markId: Long,
    val modelId: Long,
    val reviewId: String,
    val urlPath: String,
    val urlSource: String
) : MessageComponentModelActionData(ActionType.ShowReview) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(markId)
        parcel.writeLong(modelId)
        parcel.writeString(reviewId)
        parcel.writeString(urlPath)
        parcel.writeString(urlSource)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShowReviewActionData> {
        override fun createFromParcel(parcel: Parcel): ShowReviewActionData {
            // Reads must mirror writeToParcel exactly. Each !! throws NullPointerException if a
            // string slot holds null, and writeString produces that only for a null value, which
            // these non-null fields cannot hold.
            return ShowReviewActionData(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ShowReviewActionData?> {
            return arrayOfNulls(size)
        }
    }

}
