/*
 * A Glide bitmap transformation that circle-crops the image with Glide's helper, then strokes a
 * ring on the cropped bitmap. Glide caches results by key, so the disk cache key, equals and
 * hashCode all cover the class ID, border size and color.
 */
package kz.albevo.sdk.imageload.glide.transformations

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint

import androidx.annotation.ColorInt

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

import java.nio.ByteBuffer
import java.security.MessageDigest

private const val ID = "kz.albevo.sdk.imageload.glide.transformations.CircleWithBorderBitmapTransformation"

/**
 * Crops the image to a circle and draws a border of [borderSize] pixels in [borderColor] along
 * its edge, inside the circle.
 */
class CircleWithBorderBitmapTransformation(
    private val borderSize: Float,
    @ColorInt private val borderColor: Int
) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = borderColor
            strokeWidth = borderSize
        }
        // A stroke is centred on its path, so the radius is reduced by half the width: a 100 px
        // circle with a 4 px border draws at radius 48, keeping the ring from 46 to 50 inside the
        // bitmap.
        val radius = minOf(circle.width, circle.height) / 2f
        Canvas(circle).drawCircle(circle.width / 2f, circle.height / 2f, radius - borderSize / 2f, paint)
        return circle
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(Key.CHARSET))
        // Eight bytes: the float's four, then the color's four.
        messageDigest.update(ByteBuffer.allocate(Int.SIZE_BYTES * 2).putFloat(borderSize).putInt(borderColor).array())
    }

    override fun equals(other: Any?): Boolean =
        other is CircleWithBorderBitmapTransformation &&
            other.borderSize == borderSize &&
            other.borderColor == borderColor

    override fun hashCode(): Int = 31 * (31 * ID.hashCode() + borderSize.hashCode()) + borderColor
}
