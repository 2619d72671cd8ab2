/*
 * Holds one key/value option of a form parameter, read by Jackson with unknown JSON fields
 * ignored.
 */
package kz.dalbebex.searchcomplex.data.searchform.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.dalbebex.searchcomplex.data.searchform.model.parameterdata.ContentValidatable

@JsonIgnoreProperties(ignoreUnknown = true)
data class SearchFormParameterValue(
    @JsonProperty("key") var key: String? = null,
    @JsonProperty("value") var value: String? = null,
    @JsonProperty("data") var data: FormParameterValueData? = null
) : ContentValidatable {
    /**
     * Only key and value are checked, so a value whose data is null still counts as valid.
     */
    override fun isCorrupted() = key == null || value == null
}
