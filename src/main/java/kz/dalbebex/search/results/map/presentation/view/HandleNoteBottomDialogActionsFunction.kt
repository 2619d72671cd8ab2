/*
 * Adapts handleNoteBottomDialogActions into a function object, passing every
 * NoteBottomDialogActions value straight to the fragment it holds.
 */
package kz.dalbebex.search.results.map.presentation.view

import kz.albevo.notes.bottom_sheet.presentation.model.NoteBottomDialogActions

internal class HandleNoteBottomDialogActionsFunction(
    private val receiver: AdvertBottomSheetFragment
) : (NoteBottomDialogActions) -> Unit {

    override fun invoke(actions: NoteBottomDialogActions) {
        receiver.handleNoteBottomDialogActions(actions)
    }
}
