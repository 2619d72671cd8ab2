/*
 * Module-internal data holding the string resource id for an update dialog's description.
 */
package kz.albevo.authentication.presentation.model

internal data class KaspiAppUpdateDialogData(
    val descriptionTextRes: Int,
)
