/*
 * Holds the texts, store link and emergency flag the view model publishes for the dialog.
 */
package kz.albevo.updatenotifier.presentation

data class UpdateAppDialogData(
    val title: String?,
    val positive: String?,
    val negative: String?,
    val message: String?,
    val link: String?,
    val isEmergency: Boolean
)
