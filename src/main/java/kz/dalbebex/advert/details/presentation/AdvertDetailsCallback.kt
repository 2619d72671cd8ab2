package kz.dalbebex.advert.details.presentation

/**
 * Implemented by the activity that hosts [AdvertDetailsFragment]: a related advert opens in the
 * same host, above the advert it was found on.
 */
interface AdvertDetailsCallback {
    fun openRelatedAdvert(advertId: String)
}
