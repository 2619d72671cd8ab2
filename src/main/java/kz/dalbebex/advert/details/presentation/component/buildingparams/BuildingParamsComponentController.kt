/*
 * Receives taps on the about-building block of the building parameters component.
 */
package kz.dalbebex.advert.details.presentation.component.buildingparams

interface BuildingParamsComponentController {

    fun onAboutBuildingClicked()
}
