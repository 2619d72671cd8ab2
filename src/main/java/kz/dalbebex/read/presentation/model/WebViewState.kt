/*
 * Page load state, set by the view model's page callbacks.
 */
package kz.dalbebex.read.presentation.model

enum class WebViewState {
    Loading,
    Error,
    Success
}
