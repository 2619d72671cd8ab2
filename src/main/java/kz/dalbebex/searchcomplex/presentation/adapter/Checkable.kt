/*
 * Declares view-type code 2, which the adapter renders as a checkable row.
 */
package kz.dalbebex.searchcomplex.presentation.adapter

object Checkable: SearchFormViewHolderType(2)
