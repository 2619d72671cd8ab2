/*
 * Declares view-type code 8, a selection-layout row that also receives the drawing-area flag.
 */
package kz.dalbebex.searchcomplex.presentation.adapter

object Region: SearchFormViewHolderType(8)
