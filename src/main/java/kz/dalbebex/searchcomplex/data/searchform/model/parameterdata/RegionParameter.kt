/*
 * Jackson-mapped region form parameter that counts as corrupted when its label or name is missing,
 * its values are null or empty, or every value is itself corrupted; one sound value is enough to
 * pass.
 */
package kz.dalbebex.searchcomplex.data.searchform.model.parameterdata

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import kz.dalbebex.searchcomplex.data.searchform.model.SearchFormParameterValue

@JsonIgnoreProperties(ignoreUnknown = true)
data class RegionParameter(
	@JsonProperty("label")
	var label: String? = null,
	@JsonProperty("name")
	var name: String? = null,
	@JsonProperty("values")
	var values: List<SearchFormParameterValue>? = null,
	@JsonProperty("id")
	var id: Any? = null
) : ContentValidatable {
	override fun isCorrupted(): Boolean {
		return label == null
			|| name == null
			|| values.isNullOrEmpty()
			|| values?.all { it.isCorrupted() } == true
	}
}
