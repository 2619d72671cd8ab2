/*
 * Declares view-type code 4, which the adapter renders as an input form row.
 */
package kz.dalbebex.searchcomplex.presentation.adapter

object Input: SearchFormViewHolderType(4)
