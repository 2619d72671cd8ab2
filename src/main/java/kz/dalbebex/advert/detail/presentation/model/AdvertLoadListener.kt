/*
 * Receives the result of an advert load: the mapped view model on success, or a ResponseException.
 */
package kz.dalbebex.advert.detail.presentation.model

import kz.albevo.bff.view.BffViewModel
import kz.dalbebex.api.exception.ResponseException

interface AdvertLoadListener {
    fun onAdvertLoaded(advertBffViewModel: BffViewModel)
    fun onAdvertLoadError(error: ResponseException)
}
