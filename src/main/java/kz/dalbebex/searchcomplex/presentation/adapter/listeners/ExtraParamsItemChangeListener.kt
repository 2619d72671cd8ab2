/*
 * Reports that the extra-parameters toggle was expanded or collapsed.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.listeners

interface ExtraParamsItemChangeListener {
    fun onExtraParamsStateChanged(isExpanded: Boolean)
}
