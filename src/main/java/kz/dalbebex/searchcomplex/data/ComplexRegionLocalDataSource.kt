/*
 * Keeps the complex-search region, as an id and a display name, in `SharedPreferences` under fixed
 * keys. A missing value reads back as an empty string.
 */
package kz.dalbebex.searchcomplex.data

import android.content.SharedPreferences

class ComplexRegionLocalDataSource(private val sharedPreferences: SharedPreferences) {

    fun getComplexSelectedRegionId(): String {
        // `orEmpty()` turns a null from `getString` into "", so callers always get a non-null
        // value.
        return sharedPreferences.getString(COMPLEX_REGION_ID_KEY, EMPTY_REGION_ID_VALUE).orEmpty()
    }

    fun setComplexSelectedRegionId(id: String) {
        // `apply()` writes asynchronously, but a read made right afterwards on the same instance
        // already sees the new value.
        sharedPreferences.edit().putString(COMPLEX_REGION_ID_KEY, id).apply()
    }

    fun getComplexSelectedRegionName(): String {
        return sharedPreferences.getString(COMPLEX_REGION_NAME_KEY, EMPTY_REGION_NAME_VALUE).orEmpty()
    }

    fun setComplexSelectedRegionName(regionName: String) {
        sharedPreferences.edit().putString(COMPLEX_REGION_NAME_KEY, regionName).apply()
    }

    fun clearSelectedRegion() {
        // Removes both keys in a single edit, so the id and the name are cleared together.
        sharedPreferences.edit().remove(COMPLEX_REGION_ID_KEY).remove(COMPLEX_REGION_NAME_KEY).apply()
    }
}

private const val COMPLEX_REGION_ID_KEY = "complex_region_id"

private const val COMPLEX_REGION_NAME_KEY = "complex_region_name"

private const val EMPTY_REGION_ID_VALUE = ""

private const val EMPTY_REGION_NAME_VALUE = ""
