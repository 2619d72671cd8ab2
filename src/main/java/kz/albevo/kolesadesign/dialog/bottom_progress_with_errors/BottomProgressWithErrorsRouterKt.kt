/*
 * Bundle key shared by the router's arguments and the dialog's saved data.
 */
package kz.albevo.kolesadesign.dialog.bottom_progress_with_errors

const val BOTTOM_PROGRESS_WITH_ERRORS_DIALOG_DATA_KEY =
    "bottom_progress_with_errors_dialog_data"
