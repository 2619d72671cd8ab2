/*
 * Models the price type parameter and its option values, which are checked by the same rules as
 * ParameterWithValues.
 */
package kz.dalbebex.searchcomplex.data.searchform.model.parameterdata

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.dalbebex.searchcomplex.data.searchform.model.SearchFormParameterValue

@JsonIgnoreProperties(ignoreUnknown = true)
data class PriceTypeParameter(
    @JsonProperty("label") var label: String? = null,
    @JsonProperty("name") var name: String? = null,
    @JsonProperty("values") var values: List<SearchFormParameterValue>? = null
) : ContentValidatable {
    /**
     * The ?. calls and == true are needed because values is a mutable var, which Kotlin does not
     * smart-cast after the null check above. The == true comparison turns a null result into
     * false.
     */
    override fun isCorrupted() = label == null ||
            name == null ||
            values == null ||
            values?.isEmpty() == true ||
            values?.all { it.isCorrupted() } == true
}
