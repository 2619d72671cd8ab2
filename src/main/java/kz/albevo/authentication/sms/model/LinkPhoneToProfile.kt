/*
 * Describes linking a given phone number, together with two analytics maps that override the
 * default resend and error events. Each map is parcelled as its size followed by alternating key
 * and value strings, and createFromParcel reads the same sequence back into mutable maps. A map
 * {k=v} is written as 1, "k", "v". Both sides must keep the order phone, resend map, error map, or
 * every later read is shifted.
 */
package kz.albevo.authentication.sms.model

import android.os.Parcel
import android.os.Parcelable

internal class LinkPhoneToProfile(
        val phoneNumber: String,
        val resendCodeEvent: Map<String, String> = emptyMap(),
        val phoneErrorEvent: Map<String, String> = emptyMap()
) : SmsConfirmationType() {

    companion object CREATOR : Parcelable.Creator<LinkPhoneToProfile> {
        override fun createFromParcel(parcel: Parcel): LinkPhoneToProfile {
            val phoneNumber = parcel.readString()
            // The size comes first so that the loop knows how many key and value pairs follow; an
            // empty map writes 0 and reads back as an empty map.
            val resendCodeEventSize = parcel.readInt()
            val resendCodeEventMap = mutableMapOf<String, String>()
            for (i in 0 until resendCodeEventSize) {
                resendCodeEventMap[parcel.readString()] = parcel.readString()
            }
            val phoneErrorEventSize = parcel.readInt()
            val phoneErrorEventMap = mutableMapOf<String, String>()
            for (i in 0 until phoneErrorEventSize) {
                phoneErrorEventMap[parcel.readString()] = parcel.readString()
            }
            return LinkPhoneToProfile(phoneNumber, resendCodeEventMap, phoneErrorEventMap)
        }

        override fun newArray(size: Int): Array<LinkPhoneToProfile?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phoneNumber)
        parcel.writeInt(resendCodeEvent.size)
        resendCodeEvent.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
        parcel.writeInt(phoneErrorEvent.size)
        phoneErrorEvent.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
    }

    override fun describeContents() = 0
}
