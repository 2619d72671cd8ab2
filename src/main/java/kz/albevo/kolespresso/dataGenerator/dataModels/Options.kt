package kz.albevo.kolespresso.dataGenerator.dataModels

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Response options; url and form data default when absent, and JSON formData binds to fromData.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Options(
    @JsonProperty("url")
    val url: String? = "",
    @JsonProperty("formData")
    val fromData: FormData = FormData()
)
