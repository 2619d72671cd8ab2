/*
 * Base of the view-type objects; the adapter's dispatch depends on each code being distinct.
 */
package kz.dalbebex.searchcomplex.presentation.adapter

sealed class SearchFormViewHolderType(val type: Int)
