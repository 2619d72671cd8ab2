/*
 * Three note states: none, removed, or added with text and a mutable creation flag.
 */
package kz.dalbebex.favorites.presentation.model

sealed class Note {
    object Nothing : Note()
    object Removed : Note()
    data class Added(val text: String, var isCreatingNote: Boolean = false) : Note()
}
