/*
 * Holds everything the building parameters component needs to fill its header, about block and
 * parameter rows.
 */
package kz.dalbebex.advert.details.presentation.component.buildingparams

data class BuildingParamsComponentViewData(
    val headerTitle: String,
    val buildingUrl: String,
    val buildingImageUrl: String,
    val buildingName: String,
    val buildingDeveloperName: String,
    val buildingParams: Map<String, String>
) {

    /**
     * Returns true when there is at least one parameter or a non-blank developer name; the
     * building name alone does not count.
     */
    fun hasContent(): Boolean {
        return buildingParams.isNotEmpty() || buildingDeveloperName.isNotBlank()
    }
}
