/*
 * Storage contract for the advert views counter. Saving replaces the stored count.
 */
package kz.dalbebex.advert.detail.data

interface SeenRequestDataSource {

    fun saveAdvertsViewedCount(increaseCounter: Int)

    fun getAdvertsViewedCount(): Int
}
