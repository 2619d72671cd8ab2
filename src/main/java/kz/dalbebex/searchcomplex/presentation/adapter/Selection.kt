/*
 * Declares view-type code 1, rendered with the selection layout by the selectable holder.
 */
package kz.dalbebex.searchcomplex.presentation.adapter

object Selection : SearchFormViewHolderType(1)
