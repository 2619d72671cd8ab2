/*
 * Sealed root for row kinds in the value selection list, each identified by an Int.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter

sealed class ValueSelectionViewHolderType(val type: Int)
