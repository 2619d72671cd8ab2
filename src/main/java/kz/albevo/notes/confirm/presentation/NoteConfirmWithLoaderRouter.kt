package kz.albevo.notes.confirm.presentation

/**
 * Router for creating a NoteConfirmDialog.
 */ 
class NoteConfirmWithLoaderRouter {
    /**
     * Creates a NoteConfirmDialog instance.
     */
    fun createNoteConfirmWithLoaderDialog() = NoteConfirmDialog()
}
