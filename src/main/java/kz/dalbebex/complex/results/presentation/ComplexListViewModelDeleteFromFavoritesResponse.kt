/*
 * Removes a complex from favorites through the repository, passing the numeric id as a string, and
 * returns the response unhandled.
 */
package kz.dalbebex.complex.results.presentation

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.response.FavoriteResponse

internal suspend fun ComplexListViewModel.deleteComplexFromFavoritesResponse(complexId: Long): Response<out FavoriteResponse, out Exception> =
    complexFavoritesRepository.removeComplexFromFavorites(complexId.toString())
