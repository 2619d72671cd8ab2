/*
 * Gathers an advert's parameters into four string maps and one list of parameter blocks.
 */
package kz.dalbebex.advert.details.domain.model

/**
 * Every property defaults to empty, so a caller can leave out any group.
 */
data class AdvertParams(
    val mainParams: Map<String, String> = emptyMap(),
    val hiddenParams: Map<String, String> = emptyMap(),
    val buildingParams: Map<String, String> = emptyMap(),
    val advertParameters: List<AdvertParameterBlock> = emptyList(),
    val additionalParams: Map<String, String> = emptyMap(),
)
