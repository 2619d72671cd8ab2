/*
 * Keeps an in-memory list of favorite complex ids in step with the favorites server.
 * getFavoriteComplexesIds replaces that list with the server's complex-type favorites, up to a
 * configured limit. Save and remove call the server and change the list only when the call returns
 * Success. isFavoriteComplex reads only the list, so it returns false for every id until a load or
 * a save has succeeded. Error responses from executeSafely are returned to the caller as they are.
 */
package kz.dalbebex.favorites.complex.data

import java.util.Calendar
import java.util.Collections
import kz.albevo.fetcher.Fetcher
import kz.albevo.sdk.util.Utils
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.response.FavoriteResponse
import kz.dalbebex.complex.data.mappers.ApiComplexSearchMapper
import kz.dalbebex.complex.domain.model.ComplexAdvert
import kz.dalbebex.favorites.complex.domain.ComplexFavoritesRepository
import kz.dalbebex.favorites.data.FavoritesNetworkDataSource
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.utils.Util

internal class DefaultComplexFavoritesRepository(
    private val complexFavoritesDataSource: ComplexFavoritesNetworkDataSource,
    private val favoritesNetworkDataSource: FavoritesNetworkDataSource,
    private val apiComplexSearchMapper: ApiComplexSearchMapper,
    private val exceptionFactory: AbstractExceptionFactory,
    private val fetcher: Fetcher
) : ComplexFavoritesRepository {

    /**
     * Starts empty and is replaced on each successful load, so ids added by a save before a reload
     * are dropped on that reload.
     */
    private var favoriteIds: MutableList<Long> = Collections.synchronizedList(mutableListOf<Long>())

    override fun getFavoriteComplexesIds(): Response<List<Long>, Exception> =
        when (val response = favoritesNetworkDataSource
            .getAllFavorites(getAllFavoritesLimit(), NO_OFFSET, TYPE_COMPLEX)
            .executeSafely(exceptionFactory)) {
            is Response.Success -> {
                // A null favoriteList becomes an empty list, so the result is Success with no ids
                // rather than an error.
                favoriteIds = response.result.favoriteList.orEmpty().map { it.id }.toMutableList()
                // The Success wraps the same list instance that the repository later changes on
                // save and remove.
                Response.Success(favoriteIds)
            }
            is Response.Error -> response
        }

    override fun getComplexesByIds(complexIds: List<Long>): Response<List<ComplexAdvert>, Exception> =
        when (val response = complexFavoritesDataSource.getComplexListByIds(complexIds)
            .executeSafely(exceptionFactory)) {
            is Response.Success -> {
                // apply returns the mapped list itself after setting isFavorite on each item,
                // since these complexes come from the favorites id list.
                Response.Success(apiComplexSearchMapper.mapAdvertList(response.result.data).apply {
                    forEach { it.isFavorite = true }
                })
            }
            is Response.Error -> response
        }

    override fun removeComplexFromFavorites(advertId: String): Response<FavoriteResponse, Exception> {
        val response = favoritesNetworkDataSource.removeFavoriteAdvert(
            getFormattedCurrentDate(),
            advertId,
            Util.getDateWithoutMillis(),
            TYPE_COMPLEX
        ).executeSafely(exceptionFactory)
        if (response is Response.Success) {
            // Ids that do not parse as Long are not looked up in the local list; a server Success
            // still removes the favorite there.
            advertId.toLongOrNull()?.let { favoriteIds.remove(it) }
        }
        return response
    }

    override fun saveComplexToFavorites(advertId: String, note: String?): Response<FavoriteResponse, Exception> {
        val response = favoritesNetworkDataSource.saveFavoriteAdvert(
            getFormattedCurrentDate(),
            advertId,
            Util.getDateWithoutMillis(),
            note.orEmpty(),
            TYPE_COMPLEX
        ).executeSafely(exceptionFactory)
        if (response is Response.Success) {
            // Ids that are not numeric are stored as Long.MIN_VALUE
            favoriteIds.add(advertId.toLongOrNull() ?: Long.MIN_VALUE)
        }
        return response
    }

    override fun isFavoriteComplex(complexId: Long): Boolean {
        // Linear scan over the list, for example [5, 7] with complexId 7 returns true on the
        // second item.
        favoriteIds.forEach {
            if (it == complexId) {
                return true
            }
        }
        return false
    }

    private fun getFormattedCurrentDate(): String {
        val current = Calendar.getInstance() // дата-время сейчас
        return Utils.formatDate(current.time, "yyyy-MM-dd HH:mm:ss")
    }

    /**
     * The fetched Long is narrowed with toInt, which keeps only its low 32 bits.
     */
    private fun getAllFavoritesLimit(): Int = fetcher.getLong("get_all_favorites_limit").toInt()
}
