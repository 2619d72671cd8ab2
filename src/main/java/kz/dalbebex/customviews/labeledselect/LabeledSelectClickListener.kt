/*
 * LabeledSelect calls this each time anywhere on the row is clicked.
 */
package kz.dalbebex.customviews.labeledselect

interface LabeledSelectClickListener {

    fun onSelectClicked()
}
