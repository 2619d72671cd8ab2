package kz.dalbebex.govsigning.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A DTO class that represents a message sent from the gov signing website via WebView JS interface
 *
 * Properties:
 *
 * [name] - message name
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GovSigningJsEventMessage(
    @JsonProperty("name") val name: String?,
)
