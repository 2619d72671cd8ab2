/*
 * Filter button contract: a visibility toggle, badge support from BadgeView, and a click listener.
 */
package kz.albevo.kolesadesign.toolbar.buttons

interface FilterButton: BadgeView {

    fun setFilterButtonVisibility(isVisible: Boolean)

    fun interface FilterButtonClickListener {

        fun onFilterButtonClicked()
    }
}
