/*
 * Adds a complex to favorites through the repository, passing its numeric id as a string together
 * with the advert's alias, and returns the repository response unhandled.
 */
package kz.dalbebex.complex.results.presentation

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.response.FavoriteResponse
import kz.dalbebex.complex.domain.model.ComplexAdvert

internal suspend fun ComplexListViewModel.saveComplexToFavoritesResponse(
    complexId: Long,
    complexAdvert: ComplexAdvert
): Response<out FavoriteResponse, out Exception> = complexFavoritesRepository.saveComplexToFavorites(complexId.toString(), complexAdvert.alias)
