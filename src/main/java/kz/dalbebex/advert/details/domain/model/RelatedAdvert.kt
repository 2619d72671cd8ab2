/*
 * Holds one related advert's display fields, with price as plain text.
 */
package kz.dalbebex.advert.details.domain.model

data class RelatedAdvert(
    val id: String,
    val title: String,
    val photo: String,
    val price: String,
    val complexAlias: String?,
    val labelTitle: String?,
    val labelBackground: String?,
    val labelColor: String?,
    val isFlatLayout: Boolean,
    val isDalbebexAgent: Boolean
)
