/*
 * Contract for reporting an advert's event source, which may be null.
 */
package kz.dalbebex.analytics.domain

interface AdvertSourceProvider {
    fun getSource(): String?
}
