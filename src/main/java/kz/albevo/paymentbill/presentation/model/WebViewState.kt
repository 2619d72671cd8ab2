/*
 * Sealed set of web view states: restored from a saved map, error, finished loading, or loading.
 */
package kz.albevo.paymentbill.presentation.model

sealed class WebViewState {
    data class Restored(val stateMap: Map<String, Any>) : WebViewState()
    object Error : WebViewState()
    object LoadFinished : WebViewState()
    object Loading : WebViewState()
}
