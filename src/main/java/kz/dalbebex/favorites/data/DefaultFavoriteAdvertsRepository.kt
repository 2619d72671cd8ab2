/*
 * Keeps favorite adverts in step between the local DBFavorites table and the favorites API. Local
 * reads and deletes go straight to the database, while each API method wraps a
 * FavoritesNetworkDataSource Call with executeSafely and the shared exceptionFactory to return the
 * sdk Response. When deleting selected favorites, the server is asked first only if the stored
 * login flag is set, and local rows are removed only after that step passes.
 */
package kz.dalbebex.favorites.data

import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.Settings
import kz.dalbebex.api.response.FavoriteResponse
import kz.dalbebex.api.response.Response
import kz.dalbebex.db.DBFavorites
import kz.dalbebex.favorites.domain.FavoriteAdvertsRepository
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.objects.Advert
import kz.dalbebex.utils.PreferenceUtils
import kz.dalbebex.utils.Util

/**
 * Sort order passed to getFavoriteAdverts, so local favorites are read in descending order.
 */
private const val DEFAULT_SORT = "DESC"

private val TAG = Logger.makeLogTag("DefaultFavoriteAdvertsRepository")

internal class DefaultFavoriteAdvertsRepository(private val favoritesDatabase: DBFavorites,
                                       private val sharedPreferences: Settings.Editor,
                                       private val exceptionFactory: AbstractExceptionFactory,
                                       private val favoritesNetworkDataSource: FavoritesNetworkDataSource) :
        FavoriteAdvertsRepository {

    // Any exception from the database read is caught and returned inside Response instead of being
    // thrown.
    override fun loadFavoriteAdverts(): Response<List<Advert>> {
        return try {
            Response(favoritesDatabase.getFavoriteAdverts(DEFAULT_SORT))
        } catch (exception: Exception) {
            Response(exception)
        }
    }

    // Resets the saved last-favorite-update time to a fixed early value before clearing every
    // local favorite.
    override fun deleteAllFavorite() {
        PreferenceUtils.saveLastUpdateFavoriteTime("1900-00-00 00:00:00")
        favoritesDatabase.removeAllAdverts()
    }

    // Order matters. For a logged-in user the server delete runs first, and if its
    // FavoriteResponse is not successful the method returns Response(false) and leaves the local
    // rows untouched. For a logged-out user only the local rows are removed, so the result is then
    // always Response(true).
    override fun deleteFavorites(list: List<String>): Response<Boolean> {
        if (isUserLoggedIn() && !deleteFavoritesFromServer(list).isSuccess) {
            return Response(false)
        }
        deleteFavoritesFromDb(list)
        return Response(true)
    }

    override fun getAllFavoritesFromApi(limit: Int, offset: Int): kz.albevo.sdk.util.model.Response<FavoriteResponse, Exception> {
        return favoritesNetworkDataSource
            .getAllFavorites(limit, offset)
            .executeSafely(exceptionFactory)
    }

    override fun getAllFavoritesModifiedSinceFromApi(lastUpdatedAt: String, currentDate: String): kz.albevo.sdk.util.model.Response<FavoriteResponse, Exception> {
        return favoritesNetworkDataSource
            .getAllFavoritesModifiedSince(lastUpdatedAt, currentDate)
            .executeSafely(exceptionFactory)
    }

    override fun saveFavoriteAdvertToApi(lastUpdatedAt: String, advertId: String, currentDate: String, note: String, type: Int): kz.albevo.sdk.util.model.Response<FavoriteResponse, Exception> {
        return favoritesNetworkDataSource
            .saveFavoriteAdvert(lastUpdatedAt, advertId, currentDate, note, type)
            .executeSafely(exceptionFactory)
    }


    override fun removeFavoriteAdvertFromApi(lastUpdatedAt: String, advertId: String, type: Int): kz.albevo.sdk.util.model.Response<FavoriteResponse, Exception> {
        return favoritesNetworkDataSource
            .removeFavoriteAdvert(lastUpdatedAt, advertId, Util.getDateWithoutMillis(), type)
            .executeSafely(exceptionFactory)
    }

    // The last_updated_at sent here comes from PreferenceUtils.getLastFavoriteUpdatedAt() and
    // current_date from Util.getDateWithoutMillis(), with withNote forwarded as given.
    override fun removeFavoriteAdvertFromApi(lastUpdatedAt: String, advertId: String, type: Int, withNote: Boolean): kz.albevo.sdk.util.model.Response<FavoriteResponse, Exception> {
        return favoritesNetworkDataSource
            .removeFavoriteAdvert(PreferenceUtils.getLastFavoriteUpdatedAt(), advertId, Util.getDateWithoutMillis(), type, withNote)
            .executeSafely(exceptionFactory)
    }

    override fun isFavorite(advertId: String): Boolean {
        return favoritesDatabase.isFavorite(advertId)
    }
    // Reads the login flag from settings; a missing key counts as logged out.
    private fun isUserLoggedIn(): Boolean = sharedPreferences.getBoolean("is_user_logged_in", false)

    // An Error result is logged and wrapped into FavoriteResponse(error), so deleteFavorites
    // handles both outcomes through isSuccess alone.
    private fun deleteFavoritesFromServer(list: List<String>): FavoriteResponse {
        return when (val result = favoritesNetworkDataSource
            .removeMultipleFavoritesAdvert(PreferenceUtils.getLastFavoriteUpdatedAt(), list, Util.getDateWithoutMillis())
            .executeSafely(exceptionFactory)) {
            is kz.albevo.sdk.util.model.Response.Success -> result.result
            is kz.albevo.sdk.util.model.Response.Error -> {
                Logger.e(TAG, "Error deleting adverts", result.error)
                FavoriteResponse(result.error)
            }
        }
    }

    // Removes ids one at a time; an empty list removes nothing.
    private fun deleteFavoritesFromDb(list: List<String>) {
        list.forEach { favoritesDatabase.removeAdvertById(it) }
    }
}
