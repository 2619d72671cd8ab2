/*
 * Declares view-type code 11, a selection-layout row bound by the single-select holder.
 */
package kz.dalbebex.searchcomplex.presentation.adapter

object SingleSelect: SearchFormViewHolderType(11)
