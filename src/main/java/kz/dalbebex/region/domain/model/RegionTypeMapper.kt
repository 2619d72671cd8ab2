/*
 * Turns lowercase type strings back into RegionType, matching the output of RegionType.toString().
 */
package kz.dalbebex.region.domain.model

object RegionTypeMapper {

    /**
     * Null and unknown strings, including uppercase ones such as "CITY", fall back to CITY.
     */
    operator fun invoke(regionType: String?): RegionType = when (regionType) {
        "country" -> RegionType.COUNTRY
        "region" -> RegionType.REGION
        "city" -> RegionType.CITY
        "district" -> RegionType.DISTRICT
        "microdistrict" -> RegionType.MICRODISTRICT
        else -> RegionType.CITY
    }
}
