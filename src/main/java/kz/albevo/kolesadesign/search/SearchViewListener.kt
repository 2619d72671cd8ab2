/*
 * Callbacks from SearchView for focused text edits and focus changes.
 */
package kz.albevo.kolesadesign.search

interface SearchViewListener {

    fun onSearchTextChange(text: String)

    fun onSearchFocus()

    fun onSearchFocusClear()
}
