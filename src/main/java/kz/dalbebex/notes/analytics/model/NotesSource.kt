/*
 * Pairs each notes analytics source with its snake_case string value.
 */
package kz.dalbebex.notes.analytics.model

enum class NotesSource(val value: String) {
    New("new"),
    Edit("edit"),
    ClickDelete("click_delete"),
    ErasedText("erased_text")
}
