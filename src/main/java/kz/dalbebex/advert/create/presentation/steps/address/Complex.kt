/*
 * Holds an id, a name and an optional longer id, read from JSON through Jackson, where unknown
 * keys are ignored. It can also be passed in a Parcel. The fields are written in the order id,
 * name, fullId, and the Parcel constructor reads them back in that same order.
 */
package kz.dalbebex.advert.create.presentation.steps.address

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import kz.albevo.sdk.util.extension.serialization.readStringNotNull

/**
 * The JSON key complexId fills fullId, and fullId stays null when the key is absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Complex(
    @JsonProperty("id") val id: String,
    @JsonProperty("name") val name: String,
    @JsonProperty("complexId") val fullId: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(fullId)
    }

    /**
     * The first two strings must be non-null, while the third may be null, to match fullId.
     */
    constructor(parcel: Parcel) : this(
        parcel.readStringNotNull(),
        parcel.readStringNotNull(),
        parcel.readString()
    )

    /**
     * Uses the 31-multiplier pattern over all three fields, and a null fullId adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (fullId?.hashCode() ?: 0)
        return result
    }

    companion object CREATOR : Parcelable.Creator<Complex> {
        override fun createFromParcel(parcel: Parcel): Complex {
            return Complex(parcel)
        }

        override fun newArray(size: Int): Array<Complex?> {
            return arrayOfNulls(size)
        }
    }
}
