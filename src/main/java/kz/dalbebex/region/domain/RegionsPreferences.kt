/*
 * Stores a regions-updated flag and a region last-modified date kept as a string.
 */
package kz.dalbebex.region.domain

interface RegionsPreferences {

    fun isRegionsUpdated(): Boolean

    fun setRegionsUpdated()

    fun getRegionLastModifiedDate(): String?

    fun saveRegionLastModifiedDate(date: String)
}
