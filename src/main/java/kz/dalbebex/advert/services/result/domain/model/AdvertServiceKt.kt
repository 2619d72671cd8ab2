package kz.dalbebex.advert.services.result.domain.model

/**
 * Default background color.
 */
const val DEFAULT_ADVERT_CONTAINER_BACKGROUND_COLOR = "#FFFFFF"
