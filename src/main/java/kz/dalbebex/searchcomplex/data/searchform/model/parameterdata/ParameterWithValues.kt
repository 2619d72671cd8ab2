/*
 * Models a parameter with a list of option values and checks both its own fields and those values.
 */
package kz.dalbebex.searchcomplex.data.searchform.model.parameterdata

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.dalbebex.searchcomplex.data.searchform.model.SearchFormParameterValue

@JsonIgnoreProperties(ignoreUnknown = true)
data class ParameterWithValues(
    @JsonProperty("label") val label: String? = null,
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("values") val values: List<SearchFormParameterValue>? = null
) : ContentValidatable {
    /**
     * Corrupted when values is null or empty, or when every value is corrupted; with one good and
     * one corrupted value the check passes, so corrupted entries can remain inside a valid
     * parameter.
     */
    override fun isCorrupted() = label == null ||
            name == null ||
            values == null ||
            values.isEmpty() ||
            values.all { it.isCorrupted() }
}
