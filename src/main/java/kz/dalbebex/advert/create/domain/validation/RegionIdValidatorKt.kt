package kz.dalbebex.advert.create.domain.validation

/**
 * This region id is not accepted by RegionIdValidator.
 */
private const val REGION_KAZAKHSTAN = "1"
