/*
 * Parcelable payloads for the dialog: All carries both progress and error content in the router's
 * arguments, and Progress or Error replaces the dialog's data when passed to showProgress or
 * showError.
 */
package kz.albevo.kolesadesign.dialog.bottom_progress_with_errors

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class BottomProgressWithErrorsDialogData : Parcelable {

    @Parcelize
    data class All(
        val progressData: Progress,
        val errorData: Error,
    ) : BottomProgressWithErrorsDialogData()

    @Parcelize
    data class Progress(
        val text: String = EMPTY_TEXT
    ) : BottomProgressWithErrorsDialogData()

    @Parcelize
    data class Error(
        val title: String,
        val body: String,
        val accentButtonText: String = EMPTY_TEXT,
        val regularButtonText: String = EMPTY_TEXT,
        val shouldShowCloseOnError: Boolean = true,
    ) : BottomProgressWithErrorsDialogData()
}
