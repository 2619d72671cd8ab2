/*
 * Declares view-type code 0, shown as an empty row that the adapter never binds.
 */
package kz.dalbebex.searchcomplex.presentation.adapter

object Unknown : SearchFormViewHolderType(0)
