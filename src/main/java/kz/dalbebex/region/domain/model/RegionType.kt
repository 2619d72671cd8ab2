/*
 * Region hierarchy levels whose lowercase names form map keys.
 */
package kz.dalbebex.region.domain.model

import java.util.Locale

enum class RegionType {
    COUNTRY,
    REGION,
    CITY,
    DISTRICT,
    MICRODISTRICT;

    /**
     * Locale.US keeps lowercasing fixed, so CITY always gives "city" whatever the device locale
     * is.
     */
    override fun toString(): String {
        return name.lowercase(Locale.US)
    }

    /**
     * For DISTRICT this gives "district_id".
     */
    fun regionIdKey() = "${toString()}_id"

    fun parentIdKey() = "${toString()}_parent_id"
}
