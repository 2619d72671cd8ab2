/*
 * Declares view-type code 3, which the adapter renders with the range form row.
 */
package kz.dalbebex.searchcomplex.presentation.adapter

object Range: SearchFormViewHolderType(3)
