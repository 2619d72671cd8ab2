/*
 * Adds a note-icon click callback with nullable text to the click contract.
 */
package kz.dalbebex.notes.presentation

import kz.albevo.notes.component.presentation.NoteComponentClickController

interface NoteClickController : NoteComponentClickController {
    fun onNoteIconClicked(noteText: String?, advertId: String)
}
