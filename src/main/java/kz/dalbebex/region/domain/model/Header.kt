/*
 * Header row; its titleId is passed up as the RegionItem itemId.
 */
package kz.dalbebex.region.domain.model

data class Header(
        val id: String,
        val titleId: Int,
        val subtitleId: Int?,
        val name: String
) : RegionItem(titleId)
