/*
 * Holds the saved-state bundle key and the fragment tag used to add and find the dialog.
 */
package kz.albevo.kolesadesign.dialog.bottom_progress_with_errors

internal const val BOTTOM_PROGRESS_WITH_ERRORS_DIALOG_STATE_KEY =
        "bottom_progress_with_errors_dialog_state"
internal val TAG = BottomProgressWithErrorsDialog::class.java.simpleName
