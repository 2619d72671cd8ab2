/*
 * Hands a tapped note's text and advert id to its handler.
 */
package kz.albevo.notes.component.presentation

interface NoteComponentClickController {
    fun onNoteComponentClicked(noteText: String?, advertId: String)
}
