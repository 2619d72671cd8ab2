package kz.dalbebex.cabinet.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * This model must corresponds with API and not rewritten or replaced anywhere.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContractsInfoResponse(
    @JsonProperty("url") val url: String?,
    @JsonProperty("nbContracts") val contractsNumber: Int?,
    @JsonProperty("nbUnsignedContracts") val unsignedContractsNumber: Int?
)
