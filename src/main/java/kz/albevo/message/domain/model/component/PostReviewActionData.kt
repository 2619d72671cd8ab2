/*
 * Holds the markId and modelId for a PostReview action and parcels them as two raw longs.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable

data class PostReviewActionData(
    val markId: Long,
    val modelId: Long
) : MessageComponentModelActionData(ActionType.PostReview) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(markId)
        parcel.writeLong(modelId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostReviewActionData> {
        override fun createFromParcel(parcel: Parcel): PostReviewActionData {
            // Reads are positional: the first long becomes markId and the second modelId, so
            // reordering the writes above would silently swap the ids without any error.
            return PostReviewActionData(
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<PostReviewActionData?> {
            return arrayOfNulls(size)
        }
    }
}
