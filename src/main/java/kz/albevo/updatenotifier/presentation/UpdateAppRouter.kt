/*
 * Returns a new update bottom sheet dialog fragment on every createDialog call.
 */
package kz.albevo.updatenotifier.presentation

import androidx.fragment.app.DialogFragment

class UpdateAppRouter {
    fun createDialog(): DialogFragment {
        return UpdateAppBottomSheetDialogFragment()
    }
}
