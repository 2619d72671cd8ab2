/*
 * Builds the Intent that opens PhotoGalleryActivity, packing the start position, image URLs,
 * advert and optional source as extras; show_ads is always true here.
 */
package kz.dalbebex.advert.gallery.presentation.view

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import kz.dalbebex.objects.Advert

class PhotoGalleryRouter {
    fun createIntent(
        context: Context,
        imagePosition: Int,
        imageUrls: Array<String>,
        advert: Advert,
        source: String? = null
    ): Intent {
        return Intent(context, PhotoGalleryActivity::class.java).apply {
            putExtra("item_position", imagePosition)
            putExtra("images_full_array", imageUrls)
            putExtra("show_ads", true)
            // The cast throws at runtime if Advert is not Parcelable.
            putExtra("advert", advert as Parcelable)
            putExtra("advert_source", source)
        }
    }
}
