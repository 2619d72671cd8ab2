/*
 * Contract for a cache of favorite advert ids that can be checked, added singly or in bulk,
 * removed and cleared.
 */
package kz.albevo.sdk.api.favorite.data

import kz.albevo.sdk.util.Cleanable

interface FavoriteAdvertsLocalDataSource: Cleanable {

    fun isCached(id: Long): Boolean

    fun cacheFavoriteAdvertIds(ids: List<Long>)

    fun cacheFavoriteAdvertId(id: Long)

    fun unCacheFavoriteAdvertId(id: Long)

}
