package kz.dalbebex.advert.create.domain.analytics

/**
 * Post type sent with every event of this flow.
 */
internal const val DEFAULT_ADVERT_POST_TYPE = "new"
