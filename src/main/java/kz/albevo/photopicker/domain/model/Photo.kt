package kz.albevo.photopicker.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A photo of the device gallery: its file uri as text and the name of the album (folder) it is in.
 */
@Parcelize
data class Photo(
    val url: String,
    val album: String
) : Parcelable

/**
 * Names of the albums the photos are in, once each, in the order the photos come.
 */
fun createAlbums(photos: List<Photo>): List<String> = photos.map { it.album }.distinct()

@JvmName("createAlbumsOfList")
fun List<Photo>.createAlbums(): List<String> = createAlbums(this)
