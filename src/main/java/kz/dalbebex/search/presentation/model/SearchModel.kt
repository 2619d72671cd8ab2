/*
 * Holds one search's category, region, complex and filter settings, and makes it Parcelable so it
 * can pass between Android components. writeToParcel and Creator.createFromParcel must use the
 * same field order, and the static CREATOR field exposes the Creator to the framework.
 */
package kz.dalbebex.search.presentation.model

import android.os.Parcel
import android.os.Parcelable

/**
 * childRegionIds defaults to a one-item list of the regionId given at construction, and
 * reassigning regionId later leaves it unchanged.
 */
data class SearchModel(
    val categoryId: String,
    val categoryLabel: String,
    var regionId: String,
    var complexId: String,
    val fullComplexId: String,
    var complexName: String,
    val searchFilters: String? = null,
    val searchFilterValues: String? = null,
    var searchMapFilters: String? = null,
    val searchIdLong: Long = -1L,
    val editedFieldsCount: Int = 0,
    var isNewBuildingsChecked: Boolean = false,
    val childRegionIds: List<String> = listOf(regionId),
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the exact order createFromParcel reads them, so reordering either side
     * shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(categoryId)
        dest.writeString(categoryLabel)
        dest.writeString(regionId)
        dest.writeString(complexId)
        dest.writeString(fullComplexId)
        dest.writeString(complexName)
        dest.writeString(searchFilters)
        dest.writeString(searchFilterValues)
        dest.writeString(searchMapFilters)
        dest.writeLong(searchIdLong)
        dest.writeInt(editedFieldsCount)
        // The Boolean travels as an Int, and the reader treats any nonzero value as true.
        dest.writeInt(if (isNewBuildingsChecked) 1 else 0)
        dest.writeStringList(childRegionIds)
    }

    class Creator : Parcelable.Creator<SearchModel> {
        override fun createFromParcel(source: Parcel): SearchModel {
            // Every field is read back explicitly, so the regionId default for childRegionIds is
            // not applied when restoring from a parcel.
            return SearchModel(
                    categoryId = source.readString()!!,
                    categoryLabel = source.readString()!!,
                    regionId = source.readString()!!,
                    complexId = source.readString()!!,
                    fullComplexId = source.readString()!!,
                    complexName = source.readString()!!,
                    searchFilters = source.readString(),
                    searchFilterValues = source.readString(),
                    searchMapFilters = source.readString(),
                    searchIdLong = source.readLong(),
                    editedFieldsCount = source.readInt(),
                    isNewBuildingsChecked = source.readInt() != 0,
                    childRegionIds = source.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<SearchModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SearchModel> = SearchModel.Creator()
    }
}
