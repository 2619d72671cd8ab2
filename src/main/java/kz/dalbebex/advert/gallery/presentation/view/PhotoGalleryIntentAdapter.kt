/*
 * Turns a gallery launch Intent into a PhotoGalleryState, choosing between two extra layouts by a
 * deep-link flag. Deep links carry the advert id and position as strings, while the default layout
 * carries an int position and no advert id.
 */
package kz.dalbebex.advert.gallery.presentation.view

import android.content.Intent
import kz.albevo.sdk.util.extension.getStringNotNull
import kz.dalbebex.advert.gallery.presentation.model.PhotoGalleryState

private const val ADVERT_ID = "advert_id"
private const val DEFAULT_POSITION = "0"
private const val POSITION = "position"

class PhotoGalleryIntentAdapter {

    fun getPhotoImages(intent: Intent): PhotoGalleryState? =
        if (intent.getBooleanExtra("is_deep_link_flag", false)) {
            getDeepLinkIntentState(intent)
        } else {
            getDefaultIntentState(intent)
        }

    private fun getDeepLinkIntentState(intent: Intent): PhotoGalleryState? {
        // Null only when extras are missing; the default path never returns null.
        val args = intent.extras ?: return null
        // Throws if the id text is not numeric.
        val advertId = args.getStringNotNull(ADVERT_ID).toLong()
        // Position comes as text, so "3" becomes index 3; an absent key gives 0.
        val position = args.getString(POSITION, DEFAULT_POSITION).toInt()
        // A missing array yields an empty list.
        val imagesFull = intent.getStringArrayExtra("images_full_array")?.toList().orEmpty()
        val showAds = args.getBoolean("show_ads", false)
        return PhotoGalleryState(
            advertId = advertId,
            images = imagesFull,
            pagerPosition = position,
            showAds = showAds
        )
    }

    private fun getDefaultIntentState(intent: Intent): PhotoGalleryState? {
        val imagesFull = intent
            .getStringArrayExtra("images_full_array")
            ?.toList()
            .orEmpty()
        val imagePosition = intent.getIntExtra("item_position", 0)
        val showAds = intent.getBooleanExtra("show_ads", false)
        return PhotoGalleryState(
            images = imagesFull,
            pagerPosition = imagePosition,
            showAds = showAds
        )
    }
}
