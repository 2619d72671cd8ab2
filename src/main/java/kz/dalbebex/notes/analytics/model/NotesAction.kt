/*
 * Pairs each notes analytics action with its lowercase string value.
 */
package kz.dalbebex.notes.analytics.model

enum class NotesAction(val value: String) {
    Icon("icon"),
    Note("note")
}
