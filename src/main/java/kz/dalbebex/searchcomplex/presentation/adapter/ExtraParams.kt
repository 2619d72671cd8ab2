/*
 * Declares view-type code 9, which the adapter renders with the extra-params form row.
 */
package kz.dalbebex.searchcomplex.presentation.adapter

object ExtraParams: SearchFormViewHolderType(9)
