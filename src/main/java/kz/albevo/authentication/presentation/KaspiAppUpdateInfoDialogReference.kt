/*
 * Forwards each app update dialog data item, which cannot be null, to
 * openKaspiAppUpdateInfoBottomDialog on the held activity.
 */
package kz.albevo.authentication.presentation

import kz.albevo.authentication.presentation.model.KaspiAppUpdateDialogData

private class KaspiAppUpdateInfoDialogReference(
    private val activity: AuthActivity
) : (KaspiAppUpdateDialogData) -> Unit {

    override fun invoke(data: KaspiAppUpdateDialogData) {
        activity.openKaspiAppUpdateInfoBottomDialog(data)
    }
}
