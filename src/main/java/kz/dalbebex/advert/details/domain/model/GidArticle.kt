/*
 * Carries an article's display fields, including image, background colour and link.
 */
package kz.dalbebex.advert.details.domain.model

data class GidArticle(
    val kind: String,
    val alias: String,
    val title: String,
    val imageUrl: String,
    val backgroundColor: String,
    val url: String
)
