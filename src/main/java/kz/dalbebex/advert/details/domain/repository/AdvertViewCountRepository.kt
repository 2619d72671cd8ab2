package kz.dalbebex.advert.details.domain.repository

/**
 * Both calls return nothing, so a caller learns nothing about whether a view was actually
 * registered.
 */
interface AdvertViewCountRepository {

    /**
     * Sends an advert viewed request
     *
     * @param advertId advert id for which a view is registered
     */
    fun sendAdvertViewed(advertId: String)

    /**
     * Sends an advert phone viewed request
     *
     * @param advertId advert id for which a view is registered
     */
    fun sendAdvertPhoneViewed(advertId: String)
}
