/*
 * Non-null advert data that the mapper produces and a list row displays.
 */
package kz.dalbebex.bff.relatedadverts.domain

data class RelatedAdvert(
    val id: String,
    val title: String,
    val photo: String,
    val price: String,
    val isFlatLayout: Boolean
)
