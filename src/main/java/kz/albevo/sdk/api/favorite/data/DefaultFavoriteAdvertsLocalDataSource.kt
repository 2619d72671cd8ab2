/*
 * Keeps an in-memory set of favorite advert ids in a concurrent map, so several threads can check
 * and update it. The ids are the keys and every value is the same placeholder.
 */
package kz.albevo.sdk.api.favorite.data

import java.util.concurrent.ConcurrentHashMap

internal class DefaultFavoriteAdvertsLocalDataSource : FavoriteAdvertsLocalDataSource {

    /**
     * Only the keys matter. Caching an id twice leaves one entry, and removing an absent id does
     * nothing.
     */
    private val mapContainer: MutableMap<Long, Any> = ConcurrentHashMap()

    override fun isCached(id: Long): Boolean = mapContainer.containsKey(id)

    override fun cacheFavoriteAdvertIds(ids: List<Long>) {
        ids.forEach {
            mapContainer.put(it, FLY_WEIGHT)
        }
    }

    override fun cacheFavoriteAdvertId(id: Long) {
        mapContainer.put(id, FLY_WEIGHT)
    }

    override fun unCacheFavoriteAdvertId(id: Long) {
        mapContainer.remove(id)
    }

    override fun clean() {
        mapContainer.clear()
    }
}
