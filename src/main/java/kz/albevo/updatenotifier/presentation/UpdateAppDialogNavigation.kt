/*
 * Navigation events the view model emits: open the store at a URL, or close.
 */
package kz.albevo.updatenotifier.presentation

sealed class UpdateAppDialogNavigation {
    data class OpenGooglePlay(val url: String) : UpdateAppDialogNavigation()
    object Close : UpdateAppDialogNavigation()
}
