/*
 * Builds the image viewer fragment and passes the image in its arguments under the key that
 * `ImageViewerFragment.onCreate` reads.
 */
package kz.albevo.imageviewer.presentation

import android.os.Bundle

import androidx.fragment.app.Fragment

import kz.albevo.imageviewer.presentation.model.Image

/**
 * Shared by the router and the fragment, so both must use the same key.
 */
const val IMAGE_VIEWER_IMAGE_KEY: String = "image"

class ImageViewerRouter {

    fun createInstance(image: Image): Fragment {
        val fragment = ImageViewerFragment()

        val args = Bundle().apply {
            putParcelable(IMAGE_VIEWER_IMAGE_KEY, image)
        }
        fragment.arguments = args

        return fragment
    }
}
