/*
 * Declares view-type code 10, a section-title row bound with data and no listener.
 */
package kz.dalbebex.searchcomplex.presentation.adapter

object SectionTitle: SearchFormViewHolderType(10)
