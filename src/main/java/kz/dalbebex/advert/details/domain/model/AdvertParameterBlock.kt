/*
 * Groups advert parameters under one title, tagged with a block type.
 */
package kz.dalbebex.advert.details.domain.model

data class AdvertParameterBlock(
    val title: String,
    val type: AdvertParameterBlockType,
    val advertParameters: List<AdvertParameter>
)
