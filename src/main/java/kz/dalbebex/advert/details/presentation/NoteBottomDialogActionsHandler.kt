/*
 * Hands each NoteBottomDialogActions value to the bound fragment's handleNoteBottomDialogActions,
 * so a caller can take the fragment method as a plain one-argument function.
 */
package kz.dalbebex.advert.details.presentation

import kotlin.jvm.internal.FunctionReferenceImpl
import kz.albevo.notes.bottom_sheet.presentation.model.NoteBottomDialogActions

/**
 * Ссылка на метод handleNoteBottomDialogActions
 * для openNoteBottomDialog.
 */
internal class NoteBottomDialogActionsHandler(
    receiver: AdvertDetailsFragment
) : FunctionReferenceImpl(
    1,
    receiver,
    AdvertDetailsFragment::class.java,
    "handleNoteBottomDialogActions",
    "handleNoteBottomDialogActions(Lkz/albevo/notes/bottom_sheet/presentation/model/NoteBottomDialogActions;)V",
    0
), (NoteBottomDialogActions) -> Any? {

    /**
     * No action is filtered or changed here. The fragment, read from the inherited receiver field,
     * gets each one as passed.
     */
    override fun invoke(action: NoteBottomDialogActions) {
        (receiver as AdvertDetailsFragment).handleNoteBottomDialogActions(action)
    }
}
