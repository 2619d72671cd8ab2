/*
 * Builds a NoteBottomDialog whose arguments bundle carries the transfer object.
 */
package kz.albevo.notes.bottom_sheet.presentation

import androidx.core.os.bundleOf

import kz.albevo.notes.bottom_sheet.presentation.view.NoteBottomDialog

/**
 * Whoever reads the dialog's arguments must use this same key to get the transfer object back.
 */
const val NOTE_DATA_TRANSFER_KEY = "note_data_transfer"

class NoteBottomDialogRouter {

    fun createFragment(dataTransfer: NoteBottomDialogDataTransfer): NoteBottomDialog {
        val fragment = NoteBottomDialog()

        val bundle = bundleOf(NOTE_DATA_TRANSFER_KEY to dataTransfer)
        fragment.arguments = bundle
        return fragment
    }
}
