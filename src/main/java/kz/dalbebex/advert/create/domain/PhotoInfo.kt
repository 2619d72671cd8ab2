/*
 * Holds a photo's pixel width and height and a Float size.
 */
package kz.dalbebex.advert.create.domain

data class PhotoInfo(
    val width: Int,
    val height: Int,
    val size: Float,
)
