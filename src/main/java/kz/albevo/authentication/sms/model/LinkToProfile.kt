/*
 * Describes linking a phone to the profile for one LinkPhoneType, which defaults to PostAdvert.
 * Only the enum name is parcelled, and valueOf turns it back into the constant, so renaming a
 * constant breaks reading previously written parcels.
 */
package kz.albevo.authentication.sms.model

import android.os.Parcel
import android.os.Parcelable

import kz.albevo.authentication.domain.model.LinkPhoneType

/**
 * Sms confirmation for linking a phone to the profile.
 */
internal class LinkToProfile(
        val linkPhoneType: LinkPhoneType = LinkPhoneType.PostAdvert
) : SmsConfirmationType() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(linkPhoneType.name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<LinkToProfile> {
        override fun createFromParcel(parcel: Parcel): LinkToProfile {
            val value = parcel.readString()
            return LinkToProfile(LinkPhoneType.valueOf(value))
        }

        override fun newArray(size: Int): Array<LinkToProfile?> {
            return arrayOfNulls(size)
        }
    }
}
