/*
 * Reports a list item dragged from one adapter position to another.
 */
package kz.dalbebex.advert.create.presentation.steps.photo

internal interface DraggableAdapter {

    fun onItemDragged(fromPosition: Int, toPosition: Int)
}
