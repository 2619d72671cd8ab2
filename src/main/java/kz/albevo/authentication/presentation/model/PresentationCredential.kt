/*
 * A Parcelable pair of user id and token, so a credential can travel in Android bundles.
 * writeToParcel writes the id and then the token. CREATOR's createFromParcel reads them back in
 * that same order through the private Parcel constructor.
 */
package kz.albevo.authentication.presentation.model

import android.os.Parcel
import android.os.Parcelable
import kz.albevo.sdk.util.extension.serialization.readStringNotNull

data class PresentationCredential(val userId: Long, val token: String): Parcelable {

    /**
     * Reads must match the write order in writeToParcel: the long first, then the string.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readStringNotNull()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userId)
        parcel.writeString(token)
    }

    override fun describeContents(): Int {
        // Zero means the parcel holds no file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PresentationCredential> {
        override fun createFromParcel(parcel: Parcel): PresentationCredential {
            return PresentationCredential(parcel)
        }

        override fun newArray(size: Int): Array<PresentationCredential?> {
            return arrayOfNulls(size)
        }
    }

}
