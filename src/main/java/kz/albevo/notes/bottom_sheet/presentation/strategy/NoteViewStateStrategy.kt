/*
 * Each mode's strategy configures the shared note bottom-sheet views in initialize().
 */
package kz.albevo.notes.bottom_sheet.presentation.strategy

interface NoteViewStateStrategy {
    fun initialize()
}
