/*
 * Rasterizes a drawable resource into a Bitmap for the map engine's ImageProvider. The resource id
 * doubles as the image id, so providers for the same drawable report the same id.
 */
package kz.dalbebex.map.presentation.crime

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas

import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat

import com.yandex.runtime.image.ImageProvider

internal class CrimeImageProvider(
    private val resources: Resources,
    @DrawableRes
    private val drawableRes: Int
) : ImageProvider() {

    override fun getId() = drawableRes.toString()

    override fun getImage(): Bitmap {
        // If the drawable comes back null, the !! on the next line throws.
        val drawable = ResourcesCompat.getDrawable(resources, drawableRes, null)
        val canvas = Canvas()
        // The bitmap takes the drawable's intrinsic size and uses 4 bits per channel, which halves
        // memory compared with ARGB_8888.
        val bitmap = Bitmap.createBitmap(
            drawable!!.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_4444
        )
        canvas.setBitmap(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap!!
    }
}
