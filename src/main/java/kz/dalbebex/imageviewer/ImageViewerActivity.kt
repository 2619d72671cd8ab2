/*
 * Hosts the image viewer. It reads the Image parcelable from its launch intent under IMAGE_KEY,
 * where ImageViewerRouter.createIntent puts it, and on first creation adds the fragment built from
 * that image to the container.
 */
package kz.dalbebex.imageviewer

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import kz.albevo.imageviewer.presentation.ImageViewerRouter
import kz.albevo.imageviewer.presentation.model.Image
import kz.dalbebex.R

class ImageViewerActivity : AppCompatActivity(R.layout.activity_image_viewer) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra fails at once, even on recreation, because this check runs before the
        // saved-state check below.
        val image = intent.getParcelableExtra<Image>(IMAGE_KEY)
            ?: throw IllegalArgumentException("Cannot find object: Image with key: image")
        // The fragment is added only on first creation; after a configuration change the
        // restored fragment is kept.
        if (savedInstanceState != null) return
        val fragment = ImageViewerRouter().createInstance(image)
        supportFragmentManager
            .beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .add(R.id.activity_image_viewer_container, fragment, null)
            .commit()
    }
}
