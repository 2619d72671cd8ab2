/*
 * Holds parameter names mapped to values; hasContent is false for an empty map.
 */
package kz.dalbebex.advert.details.presentation.component.additionalparams

data class AdditionalParamsComponentViewData(
    val params: Map<String, String>
) {
    fun hasContent(): Boolean {
        return params.isNotEmpty()
    }
}
