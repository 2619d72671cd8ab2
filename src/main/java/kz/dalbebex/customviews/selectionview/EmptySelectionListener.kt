/*
 * Does nothing on every callback; SelectionView uses it when no listener is set.
 */
package kz.dalbebex.customviews.selectionview

object EmptySelectionListener : SelectionListener {
    override fun onViewClick() = Unit
    override fun onViewClear() = Unit
    override fun onSelectedViewClear() = Unit
}
