/*
 * Closed set of actions raised from the note bottom dialog, each naming its advert; Save also
 * carries the note text, and InternetConnectionError carries the error message.
 */
package kz.albevo.notes.bottom_sheet.presentation.model

sealed class NoteBottomDialogActions {

    data class InputText(
        val advertId: String,
    ) : NoteBottomDialogActions()

    data class Save(
        val noteText: String,
        val advertId: String,
    ) : NoteBottomDialogActions()

    data class Remove(
        val advertId: String,
    ) : NoteBottomDialogActions()

    data class InternetConnectionError(
        val advertId: String,
        val errorMessage: String
    ) : NoteBottomDialogActions()
}
