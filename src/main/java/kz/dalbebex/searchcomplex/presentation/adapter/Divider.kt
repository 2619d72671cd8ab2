/*
 * Declares view-type code 6, which the adapter renders as a divider row with no listener.
 */
package kz.dalbebex.searchcomplex.presentation.adapter

object Divider: SearchFormViewHolderType(6)
