/*
 * Closed set of navigation targets; the confirmation dialog carries no data, so it is one object.
 */
package kz.albevo.notes.bottom_sheet.presentation.model

sealed class NoteNavigation {

    data class SaveNote(
        val noteText: String,
        val advertId: String,
    ) : NoteNavigation()

    data class RemoveNote(
        val advertId: String
    ) : NoteNavigation()

    object RemoveConfirmationDialog : NoteNavigation()
}
