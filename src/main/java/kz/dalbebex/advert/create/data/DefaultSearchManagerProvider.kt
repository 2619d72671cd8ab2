/*
 * Lazily creates and caches a Yandex MapKit online SearchManager, initialising the map framework
 * first. If the native library cannot be loaded, the UnsatisfiedLinkError is caught and null is
 * returned. Nothing is cached in that case, so the next call tries again.
 */
package kz.dalbebex.advert.create.data

import android.content.Context
import com.yandex.mapkit.search.SearchFactory
import com.yandex.mapkit.search.SearchManager
import com.yandex.mapkit.search.SearchManagerType
import kz.albevo.map.yandex.data.YandexMapInitializer
import kz.dalbebex.advert.create.domain.SearchManagerProvider

class DefaultSearchManagerProvider(
    private val context: Context
) : SearchManagerProvider {

    private var cachedSearchManager: SearchManager? = null

    override fun getSearchManager(): SearchManager? {
        return cachedSearchManager
            ?: try {
                YandexMapInitializer.initMapFramework(context, "YOUR_YANDEX_MAPKIT_API_KEY")
                SearchFactory.getInstance().createSearchManager(SearchManagerType.ONLINE)
                    .apply { cachedSearchManager = this }
            } catch (e: UnsatisfiedLinkError) {
                null
            }

    }
}
