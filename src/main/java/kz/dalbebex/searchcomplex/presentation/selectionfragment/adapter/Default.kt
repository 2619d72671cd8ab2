/*
 * View-type id 0, used for rows whose type string is unrecognised.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter

object Default : ValueSelectionViewHolderType(0)
