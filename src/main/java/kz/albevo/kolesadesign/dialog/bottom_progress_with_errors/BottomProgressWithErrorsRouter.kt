/*
 * Builds the dialog fragment with its All data in the arguments, and it is not shown until
 * showProgress or showError is called.
 */
package kz.albevo.kolesadesign.dialog.bottom_progress_with_errors

import android.os.Bundle

class BottomProgressWithErrorsRouter {

    fun createDialogFragment(
        data: BottomProgressWithErrorsDialogData.All? = null
    ): BottomProgressWithErrorsDialog {
        return BottomProgressWithErrorsDialog().apply {
            arguments = Bundle().apply {
                putParcelable(BOTTOM_PROGRESS_WITH_ERRORS_DIALOG_DATA_KEY, data)
            }
        }
    }
}
