/*
 * Jackson-mapped select-list parameter, read with unknown JSON fields ignored, that counts as
 * corrupted whenever its label or name is absent.
 */
package kz.dalbebex.searchcomplex.data.searchform.model.parameterdata

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class SelectListParameter(
	@JsonProperty("label")
	val label: String? = null,
	@JsonProperty("name")
	val name: String? = null
) : ContentValidatable {
	override fun isCorrupted(): Boolean = label == null || name == null
}
