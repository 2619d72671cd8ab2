/*
 * Declares view-type code 5, which the adapter renders with the room form row.
 */
package kz.dalbebex.searchcomplex.presentation.adapter

object Room: SearchFormViewHolderType(5)
