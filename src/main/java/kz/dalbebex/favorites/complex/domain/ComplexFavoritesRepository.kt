/*
 * Contract for favorite complexes: fetch the favorite ids, load complexes for a list of ids, add
 * or remove one by advert id with an optional note, and check one id's status, which returns a
 * plain Boolean rather than a Response.
 */
package kz.dalbebex.favorites.complex.domain

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.response.FavoriteResponse
import kz.dalbebex.complex.domain.model.ComplexAdvert

interface ComplexFavoritesRepository {
    fun getComplexesByIds(complexIds: List<Long>): Response<List<ComplexAdvert>, Exception>
    fun getFavoriteComplexesIds(): Response<List<Long>, Exception>
    fun removeComplexFromFavorites(advertId: String): Response<FavoriteResponse, Exception>
    fun saveComplexToFavorites(advertId: String, note: String?): Response<FavoriteResponse, Exception>
    fun isFavoriteComplex(complexId: Long): Boolean
}
