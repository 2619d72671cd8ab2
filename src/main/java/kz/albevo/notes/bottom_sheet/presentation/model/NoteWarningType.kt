/*
 * Either a text-limit warning with its message, or no warning.
 */
package kz.albevo.notes.bottom_sheet.presentation.model

sealed class NoteWarningType {

    data class TextLimitWarning(
        val textError: String,
    ) : NoteWarningType()

    object NoWarning: NoteWarningType()
}
