/*
 * Carries a web page url with an auth flag, a service name and an optional analytics event name,
 * and passes it between Android components as a Parcelable. writeToParcel writes url, flag,
 * service name and event name in that order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order. isValidUrl checks that the url parses as a URL and converts
 * to a URI.
 */
package kz.albevo.push.models

import android.os.Parcel
import android.os.Parcelable
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL
import kz.albevo.sdk.util.Logger

data class WebViewInfo(
    val url: String,
    val needsAuth: Boolean,
    val serviceName: String = EMPTY_STRING,
    val analyticsEventName: String?,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        // Stored as one byte; the Parcel constructor treats any nonzero byte as true.
        parcel.writeByte(if (needsAuth) 1 else 0)
        parcel.writeString(serviceName)
        parcel.writeString(analyticsEventName)
    }

    fun isValidUrl(): Boolean {
        var isValidUrl = false
        try {
            val newUrl = URL(url).toURI()
            isValidUrl = newUrl != null
        } catch (e: Exception) {
            // Unparseable urls just yield false; only other exceptions are logged, and they also
            // yield false.
            if (e !is URISyntaxException && e !is MalformedURLException) {
                Logger.w(TAG, "Url not valid $url", e)
            }
        }
        return isValidUrl
    }

    /**
     * A null url or service name read back becomes an empty string, while a null event name stays
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readByte() != 0.toByte(),
        parcel.readString().orEmpty(),
        parcel.readString()
    )

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<WebViewInfo> = object : Parcelable.Creator<WebViewInfo> {
            override fun createFromParcel(source: Parcel): WebViewInfo {
                return WebViewInfo(source)
            }

            override fun newArray(size: Int): Array<WebViewInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
