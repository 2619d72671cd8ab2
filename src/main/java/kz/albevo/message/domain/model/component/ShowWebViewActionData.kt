/*
 * Carries a URL for a ShowWebView action and parcels it as one string.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable

data class ShowWebViewActionData(
    val url: String
) : MessageComponentModelActionData(ActionType.ShowWebView) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShowWebViewActionData> {
        override fun createFromParcel(parcel: Parcel): ShowWebViewActionData {
            // The !! makes a null string slot throw NullPointerException; url is non-null when
            // written, so a parcel written by writeToParcel yields it back, empty string included.
            return ShowWebViewActionData(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ShowWebViewActionData?> {
            return arrayOfNulls(size)
        }
    }
}
