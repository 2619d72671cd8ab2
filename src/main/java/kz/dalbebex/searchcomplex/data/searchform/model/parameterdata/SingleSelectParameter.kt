/*
 * Jackson-mapped single-select parameter whose isCorrupted check rejects a missing label or name,
 * a null or empty value list, and a list in which every value reports corruption.
 */
package kz.dalbebex.searchcomplex.data.searchform.model.parameterdata

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import kz.dalbebex.searchcomplex.data.searchform.model.SearchFormParameterValue

@JsonIgnoreProperties(ignoreUnknown = true)
data class SingleSelectParameter(
	@JsonProperty("label")
	val label: String? = null,
	@JsonProperty("name")
	val name: String? = null,
	@JsonProperty("values")
	val values: List<SearchFormParameterValue>? = null
) : ContentValidatable {
	override fun isCorrupted(): Boolean {
		return label == null
			|| name == null
			|| values.isNullOrEmpty()
			|| values.all { it.isCorrupted() }
	}
}
