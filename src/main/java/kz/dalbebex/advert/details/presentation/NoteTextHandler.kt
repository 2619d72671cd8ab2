/*
 * Forwards AdvertNoteData to the bound fragment's handleNoteText. The class only adapts that
 * fragment method to the (AdvertNoteData) -> Any? function type.
 */
package kz.dalbebex.advert.details.presentation

import kotlin.jvm.internal.FunctionReferenceImpl
import kz.albevo.notes.bottom_sheet.presentation.model.AdvertNoteData

/**
 * Ссылка на метод handleNoteText
 * для observeViewModel.
 */
internal class NoteTextHandler(
    receiver: AdvertDetailsFragment
) : FunctionReferenceImpl(
    1,
    receiver,
    AdvertDetailsFragment::class.java,
    "handleNoteText",
    "handleNoteText(Lkz/albevo/notes/bottom_sheet/presentation/model/AdvertNoteData;)V",
    0
), (AdvertNoteData) -> Any? {

    /**
     * The fragment comes from the inherited receiver field, so each instance serves exactly one
     * fragment.
     */
    override fun invoke(noteData: AdvertNoteData) {
        (receiver as AdvertDetailsFragment).handleNoteText(noteData)
    }
}
