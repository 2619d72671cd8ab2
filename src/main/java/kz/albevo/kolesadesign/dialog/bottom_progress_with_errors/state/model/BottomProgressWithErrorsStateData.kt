/*
 * Lists the two states of the bottom progress dialog: loading and error.
 */
package kz.albevo.kolesadesign.dialog.bottom_progress_with_errors.state.model

enum class BottomProgressWithErrorsStateData {
    Loading, Error
}
