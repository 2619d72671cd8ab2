/*
 * Carries a Region, an optional list of parent region ids and a mutable user-selection flag, and
 * writes them to a Parcel and rebuilds them from one. The CREATOR companion object lets Android
 * recreate instances, and arrays of them, when they travel through a Bundle or Intent.
 */
package kz.dalbebex.advert.create.presentation.steps.address

import android.os.Parcel
import android.os.Parcelable
import kz.albevo.sdk.util.extension.serialization.readParcelableNotNull
import kz.dalbebex.objects.Region

data class RegionParameter(
    val region: Region,
    val regionParentIds: List<String>?,
    var selectedByUser: Boolean
) : Parcelable {

    /**
     * Fields are read in the same order that writeToParcel writes them, so changing one side
     * without the other shifts every later read. A null id list written by writeStringList comes
     * back as null, and any nonzero byte reads as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelableNotNull<Region>(Region::class.java.classLoader),
        parcel.createStringArrayList(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(region, flags)
        parcel.writeStringList(regionParentIds)
        parcel.writeByte(if (selectedByUser) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RegionParameter> {

        override fun createFromParcel(parcel: Parcel): RegionParameter {
            return RegionParameter(parcel)
        }

        override fun newArray(size: Int): Array<RegionParameter?> {
            return arrayOfNulls(size)
        }
    }
}
