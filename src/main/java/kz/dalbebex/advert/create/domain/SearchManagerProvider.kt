/*
 * Exposes a Yandex MapKit SearchManager, which implementations may return as null.
 */
package kz.dalbebex.advert.create.domain

import com.yandex.mapkit.search.SearchManager

interface SearchManagerProvider {

    fun getSearchManager(): SearchManager?

}
