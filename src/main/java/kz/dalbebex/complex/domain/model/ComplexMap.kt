/*
 * Carries one complex's listing details for a map view and lets Android pass them between
 * components through a Parcel. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so any field added, removed or reordered must change in both places
 * together.
 */
package kz.dalbebex.complex.domain.model

import android.os.Parcel
import android.os.Parcelable

data class ComplexMap(
        val userId: Long,
        val url: String,
        val layoutsUrl: String,
        val address: String,
        val name: String,
        val alias: String,
        val priceSquareFrom: String,
        val stateLabel: String,
        val ipoteka: Boolean,
        val installment: Boolean,
        val baspana72025: Boolean,
        val mainPhotoUrl: String,
        val nbTotalLayouts: Int,
        val seeAllLayoutsButtonVisible: Boolean
): Parcelable {

        /**
         * Rebuilds the object from a Parcel. A null string makes its non-null assertion throw, so
         * every string field must have been written non-null.
         */
        constructor(parcel: Parcel) : this(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeLong(userId)
                parcel.writeString(url)
                parcel.writeString(layoutsUrl)
                parcel.writeString(address)
                parcel.writeString(name)
                parcel.writeString(alias)
                parcel.writeString(priceSquareFrom)
                parcel.writeString(stateLabel)
                // Booleans travel as ints, 1 for true and 0 for false. On reading, any nonzero
                // value counts as true.
                parcel.writeInt(if (ipoteka) 1 else 0)
                parcel.writeInt(if (installment) 1 else 0)
                parcel.writeInt(if (baspana72025) 1 else 0)
                parcel.writeString(mainPhotoUrl)
                parcel.writeInt(nbTotalLayouts)
                parcel.writeInt(if (seeAllLayoutsButtonVisible) 1 else 0)
        }

        /**
         * Zero reports that the parcel holds no special objects such as file descriptors.
         */
        override fun describeContents(): Int {
                return 0
        }

        /**
         * Android's Parcelable machinery looks up this companion by the name CREATOR to build
         * instances.
         */
        companion object CREATOR : Parcelable.Creator<ComplexMap> {
                override fun createFromParcel(parcel: Parcel): ComplexMap {
                        return ComplexMap(parcel)
                }

                override fun newArray(size: Int): Array<ComplexMap?> {
                        return arrayOfNulls(size)
                }
        }
}
