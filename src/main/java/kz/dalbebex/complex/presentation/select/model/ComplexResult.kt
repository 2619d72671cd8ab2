/*
 * Carries a selected complex's identity, address parts and coordinates across Android Bundles or
 * Intents. All ten fields travel as strings: writeToParcel writes them in declaration order and
 * CREATOR reads them back in that same order.
 */
package kz.dalbebex.complex.presentation.select.model

import android.os.Parcel
import android.os.Parcelable

data class ComplexResult(
    val id: String,
    val name: String,
    val streetName: String?,
    val streetNumber: String?,
    val streetCorner: String?,
    val district: String?,
    val microDistrict: String?,
    val latitude: String?,
    val longitude: String?,
    val parentRegionId: String,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each write is matched by position with a readString in createFromParcel, so adding or
     * reordering a line here without the same change there shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(streetName)
        parcel.writeString(streetNumber)
        parcel.writeString(streetCorner)
        parcel.writeString(district)
        parcel.writeString(microDistrict)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(parentRegionId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ComplexResult> = object : Parcelable.Creator<ComplexResult> {
            override fun createFromParcel(parcel: Parcel): ComplexResult {
                // Only id, name and parentRegionId are non-null, so a parcel holding null at the
                // first, second or tenth position throws a NullPointerException here.
                return ComplexResult(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ComplexResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
