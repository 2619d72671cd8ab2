/*
 * Builds the photo editor fragment with the optional photo list, possibly null, stored in its
 * arguments under PHOTOS_KEY.
 */
package kz.dalbebex.post.presentation.photo

import androidx.core.os.bundleOf
import kz.dalbebex.advert.create.presentation.steps.photo.Photo

const val PHOTOS_KEY = "photos"

class PostAdvertEditPhotoRouter {

    fun createFragment(photos: ArrayList<Photo>? = null) = PostAdvertEditPhotoFragment().apply {
        arguments = bundleOf(
            PHOTOS_KEY to photos
        )
    }
}
