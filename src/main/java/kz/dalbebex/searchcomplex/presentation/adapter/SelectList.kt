/*
 * Declares view-type code 13, a selection-layout row bound by its own select-list holder.
 */
package kz.dalbebex.searchcomplex.presentation.adapter

object SelectList: SearchFormViewHolderType(13)
