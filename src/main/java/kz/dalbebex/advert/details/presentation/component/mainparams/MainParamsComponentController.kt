/*
 * Receives expand and visibility events that MainParamsComponent raises on clicks and scrolls.
 */
package kz.dalbebex.advert.details.presentation.component.mainparams

interface MainParamsComponentController {

    fun onMainParamsExpanded()

    fun onMoreParameterButtonShown()

    fun onMainParamsShown()
}
