/*
 * Builds the Intent that opens ImageViewerActivity, carrying the image under IMAGE_KEY, which the
 * activity requires.
 */
package kz.dalbebex.imageviewer

import android.content.Context
import android.content.Intent
import kz.albevo.imageviewer.presentation.model.Image

class ImageViewerRouter {

    fun createIntent(context: Context, image: Image): Intent {
        val intent = Intent(context, ImageViewerActivity::class.java)
        intent.putExtra(IMAGE_KEY, image)
        return intent
    }
}
