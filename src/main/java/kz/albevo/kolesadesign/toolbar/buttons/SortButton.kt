/*
 * Sort button contract: a visibility toggle and a single-method click listener.
 */
package kz.albevo.kolesadesign.toolbar.buttons

interface SortButton {

    fun setSortButtonVisibility(isVisible: Boolean)

    fun interface SortButtonClickListener {

        fun onSortButtonClicked()
    }
}
