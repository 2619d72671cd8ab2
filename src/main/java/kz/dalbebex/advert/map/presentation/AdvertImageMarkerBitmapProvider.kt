/*
 * Turns drawables and bitmaps into square marker images for the advert map. A placeholder resource
 * is simply rendered at a fixed size. A raw photo is center-cropped to a smaller square, passed
 * through getCircledBitmap, and placed into the image layer of a layered marker background, which
 * is then flattened into one bitmap.
 */
package kz.dalbebex.advert.map.presentation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.media.ThumbnailUtils
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.toBitmap
import kz.albevo.sdk.util.extension.getDrawableCompat
import kz.dalbebex.R
import kz.dalbebex.utils.getCircledBitmap

class AdvertImageMarkerBitmapProvider {

    fun getMarkerBitmapFromCroppedResId(context: Context, @DrawableRes imagePlaceHolderResId: Int): Bitmap? {

        val imageSize: Int = context.resources.getDimensionPixelSize(R.dimen.view_size_40dp)
        val drawable: Drawable? = context.getDrawableCompat(imagePlaceHolderResId)

        // Returns null when the resource gives no drawable; otherwise the drawable is drawn at
        // imageSize by imageSize, whatever its own aspect ratio.
        return drawable?.toBitmap(imageSize, imageSize)
    }

    @Suppress("SameParameterValue")
    fun getMarkerBitmapFromRawImageBitmap(context: Context, mainImageBitmap: Bitmap): Bitmap? {

        val thumbnailSize: Int = context.resources.getDimensionPixelSize(R.dimen.view_size_32dp)
        // extractThumbnail scales and center-crops to a square, so a 400x300 photo loses its left
        // and right edges.
        val croppedBitmap: Bitmap = ThumbnailUtils.extractThumbnail(mainImageBitmap, thumbnailSize, thumbnailSize)

        return getMarkerBitmapFromCroppedImage(context, croppedBitmap.getCircledBitmap())
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun getMarkerBitmapFromCroppedImage(context: Context, mainImageBitmap: Bitmap): Bitmap? {

        val result: Bitmap?
        val backgroundDrawable: Drawable? = context.getDrawableCompat(R.drawable.bg_advert_map_main_image_marker)

        // A background that is not a LayerDrawable has no image slot, so the result is null.
        if (backgroundDrawable is LayerDrawable) {

            val mainImageDrawable = BitmapDrawable(context.resources, mainImageBitmap)
            // This returns false when no layer has this id, and the method then yields null rather
            // than a marker without the photo.
            val isImageChanged = backgroundDrawable.setDrawableByLayerId(R.id.image, mainImageDrawable)
            result = if (isImageChanged) backgroundDrawable.toBitmap() else null
        } else {
            result = null
        }
        return result
    }
}
