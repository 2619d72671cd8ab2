/*
 * Receives SelectionView events: a tap on the whole view and a cleared selection.
 */
package kz.dalbebex.customviews.selectionview

interface SelectionListener {
    fun onViewClick()
    fun onViewClear()
    fun onSelectedViewClear()
}
