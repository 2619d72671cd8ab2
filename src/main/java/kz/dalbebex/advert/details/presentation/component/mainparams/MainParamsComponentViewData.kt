/*
 * Holds the header title plus visible and collapsible parameter maps; content exists only when
 * mainParams is non-empty.
 */
package kz.dalbebex.advert.details.presentation.component.mainparams

data class MainParamsComponentViewData(
    val headerTitle: String,
    val mainParams: Map<String, String>,
    val hiddenParams: Map<String, String>
) {

    fun hasContent(): Boolean {
        return mainParams.isNotEmpty()
    }
}
