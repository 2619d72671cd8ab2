/*
 * View-type id 4, used for rows of type "title".
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter

object Title : ValueSelectionViewHolderType(4)
