package kz.dalbebex.post.domain.address

/**
 * Region-type strings compared with child regions to decide whether the district or microdistrict
 * select appears.
 */
internal const val DISTRICT_REGION_TYPE = "district"
internal const val MICRODISTRICT_REGION_TYPE = "microdistrict"
