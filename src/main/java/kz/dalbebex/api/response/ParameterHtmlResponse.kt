/*
 * Holds one parameter's element, type and optional list of HtmlValues, read by Jackson from JSON
 * keys of the same names, and lets Android pass it between components inside a Parcel. The parcel
 * constructor must read fields in the same order that writeToParcel writes them.
 */
package kz.dalbebex.api.response

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ParameterHtmlResponse(
    @JsonProperty("element") val element: String,
    @JsonProperty("type") var type: String,
    @JsonProperty("values") val values: List<HtmlValues>?
) : Parcelable {
    /**
     * A null string from the parcel becomes an empty string, so element and type stay non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.createTypedArrayList(HtmlValues.CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(element)
        parcel.writeString(type)
        parcel.writeTypedList(values)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParameterHtmlResponse> {
        override fun createFromParcel(parcel: Parcel): ParameterHtmlResponse {
            return ParameterHtmlResponse(parcel)
        }

        override fun newArray(size: Int): Array<ParameterHtmlResponse?> {
            return arrayOfNulls(size)
        }
    }
}
