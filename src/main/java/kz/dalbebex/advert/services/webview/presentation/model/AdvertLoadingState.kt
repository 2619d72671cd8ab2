/*
 * Three singleton states, so a `when` over them needs no `else` branch.
 */
package kz.dalbebex.advert.services.webview.presentation.model

sealed class AdvertLoadingState {
    object Loading : AdvertLoadingState()
    object Success : AdvertLoadingState()
    object Error : AdvertLoadingState()
}
