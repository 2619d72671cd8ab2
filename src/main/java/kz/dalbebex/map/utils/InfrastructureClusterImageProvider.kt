/*
 * Draws a filled circle in the map stroke colour with the value centred in white. The circle grows
 * with the measured text but never falls below a minimum radius.
 */
package kz.dalbebex.map.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.core.content.ContextCompat
import com.yandex.runtime.image.ImageProvider
import kz.dalbebex.R

/**
 * A round badge with the number of infrastructure objects in a cluster.
 */
class InfrastructureClusterImageProvider(
    private val context: Context,
    private val id: String,
    private val value: String
) : ImageProvider() {

    override fun getId(): String = id

    override fun getImage(): Bitmap {
        val density = context.resources.displayMetrics.density
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = TEXT_SIZE_DP * density
            textAlign = Paint.Align.CENTER
        }
        // Example at density 2: a text measuring 14 px gives 7 + 12 = 19 px. That is below the 28
        // px minimum, so the radius is 28.
        val radius = maxOf(MIN_RADIUS_DP * density, textPaint.measureText(value) / 2 + PADDING_DP * density)
        // Truncation to int can make the bitmap up to a pixel narrower than the circle's diameter,
        // clipping its far edge slightly.
        val size = (radius * 2).toInt()
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.view_dalbebex_map_stroke)
        }
        canvas.drawCircle(radius, radius, radius, circlePaint)
        // The baseline is shifted by half of the negative descent plus ascent, so the text's
        // middle lands on the circle's centre.
        canvas.drawText(value, radius, radius - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        return bitmap
    }

    private companion object {
        const val TEXT_SIZE_DP = 12f
        const val MIN_RADIUS_DP = 14f
        const val PADDING_DP = 6f
    }
}
