/*
 * Declares view-type code 7, which the adapter renders with the tab form row.
 */
package kz.dalbebex.searchcomplex.presentation.adapter

object TabSelection: SearchFormViewHolderType(7)
