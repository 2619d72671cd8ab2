/*
 * Declares the favorite advert data operations. Remote save, remove and list calls return the SDK
 * Response holding FavoriteResponse or Exception. deleteFavorites and loadFavoriteAdverts use the
 * app's own Response type. The favorites use case passes the stored last-update timestamp as
 * lastUpdatedAt.
 */
package kz.dalbebex.favorites.domain

import kz.dalbebex.api.response.FavoriteResponse
import kz.dalbebex.api.response.Response
import kz.dalbebex.objects.Advert

interface FavoriteAdvertsRepository {

    fun saveFavoriteAdvertToApi(
        lastUpdatedAt: String,
        advertId: String,
        currentDate: String,
        note: String,
        type: Int
    ): kz.albevo.sdk.util.model.Response<FavoriteResponse, Exception>

    fun removeFavoriteAdvertFromApi(
        lastUpdatedAt: String,
        advertId: String,
        type: Int
    ): kz.albevo.sdk.util.model.Response<FavoriteResponse, Exception>

    /**
     * The favorites use case calls this overload with withNote true when a note is cleared on an
     * advert that is not favorite.
     */
    fun removeFavoriteAdvertFromApi(
        lastUpdatedAt: String,
        advertId: String,
        type: Int,
        withNote: Boolean
    ): kz.albevo.sdk.util.model.Response<FavoriteResponse, Exception>

    fun getAllFavoritesFromApi(
        limit: Int,
        offset: Int
    ): kz.albevo.sdk.util.model.Response<FavoriteResponse, Exception>

    fun getAllFavoritesModifiedSinceFromApi(
        lastUpdatedAt: String,
        currentDate: String
    ): kz.albevo.sdk.util.model.Response<FavoriteResponse, Exception>

    fun deleteFavorites(advertIds: List<String>): Response<Boolean>

    fun deleteAllFavorite()

    fun isFavorite(advertId: String): Boolean

    fun loadFavoriteAdverts(): Response<List<Advert>>
}
