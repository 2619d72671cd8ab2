/*
 * Turns handleNote into an (AdvertNoteData) -> Unit function and passes each note's data unchanged
 * to the fragment it holds.
 */
package kz.dalbebex.search.results.map.presentation.view

import kz.albevo.notes.bottom_sheet.presentation.model.AdvertNoteData

internal class HandleNoteFunction(
    private val receiver: AdvertBottomSheetFragment
) : (AdvertNoteData) -> Unit {

    override fun invoke(noteData: AdvertNoteData) {
        receiver.handleNote(noteData)
    }
}
