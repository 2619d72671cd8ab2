/*
 * Plain holder for one carousel article's kind, alias, title, image, colour and link.
 */
package kz.dalbebex.bff.gidcarousel.presentation.model

data class Article(
    val kind: String,
    val alias: String,
    val title: String,
    val imageUrl: String,
    val backgroundColor: String,
    val url: String,
)
