/*
 * A key/value pair read from JSON that can also go into a Parcel. The Parcel constructor reads key
 * and then value, the same order writeToParcel writes them.
 */
package kz.dalbebex.api.response

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class HtmlValues(
    @JsonProperty("key")
    val key: String,
    @JsonProperty("value")
    val value: String
) : Parcelable {

    /**
     * A null string read from the parcel becomes "", so both fields stay non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator by the name CREATOR when it rebuilds instances.
     */
    companion object CREATOR : Parcelable.Creator<HtmlValues> {
        override fun createFromParcel(parcel: Parcel): HtmlValues {
            return HtmlValues(parcel)
        }

        override fun newArray(size: Int): Array<HtmlValues?> {
            return arrayOfNulls(size)
        }
    }
}
