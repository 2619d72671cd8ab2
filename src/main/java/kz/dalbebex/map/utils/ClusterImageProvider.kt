/*
 * Draws the cluster pin into a new bitmap on each call. Text size and padding are scaled by screen
 * density and by the active factor, and the bitmap is sized to fit the measured text. The
 * background, the optional frame and the centred text are then painted in that order.
 */
package kz.dalbebex.map.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import androidx.core.content.ContextCompat
import com.yandex.runtime.image.ImageProvider
import kz.dalbebex.map.presentation.model.ClusterData

/**
 * The pin of a cluster on the search maps: a rounded label with the cluster's text. Agents' and
 * sold objects take the special colours; an active (selected) cluster gets a white frame and is
 * drawn larger.
 */
class ClusterImageProvider(
    private val context: Context,
    private val data: ClusterData
) : ImageProvider() {

    /**
     * The image is identified only by the cluster id, so the active state, colour and text are not
     * part of the id.
     */
    override fun getId(): String = data.id

    override fun getImage(): Bitmap {
        val density = context.resources.displayMetrics.density
        // Example at density 2: an active pin gets text of 12 × 2 × 1.2 = 28.8 px and padding of 6
        // × 2 × 1.2 = 14.4 px, against 24 px and 12 px when inactive.
        val scale = if (data.isActive) ACTIVE_SCALE else 1f
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = TEXT_SIZE_DP * density * scale
            textAlign = Paint.Align.CENTER
        }
        val padding = PADDING_DP * density * scale
        val width = textPaint.measureText(data.text) + padding * 2
        // Height is the text size plus padding on both sides, not the font's measured line height.
        val height = textPaint.textSize + padding * 2
        // Sizes are truncated to whole pixels and kept at least 1, because createBitmap rejects
        // zero sizes. An empty text still gets a width of twice the padding.
        val bitmap = Bitmap.createBitmap(width.toInt().coerceAtLeast(1), height.toInt().coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Agent and sold clusters take specialColor and ignore color. Both are colour resources
        // resolved through ContextCompat.
        val colorRes = if (data.isAgent || data.isSold) data.specialColor else data.color
        val background = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, colorRes) }
        val rect = RectF(0f, 0f, width, height)
        // A corner radius of half the height gives fully round ends, a pill shape.
        canvas.drawRoundRect(rect, height / 2, height / 2, background)
        if (data.isActive) {
            val frame = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                // The frame width is scaled by density only, not by ACTIVE_SCALE. The stroke is
                // centred on the bitmap edge, so half of it falls outside and is clipped.
                strokeWidth = FRAME_DP * density
                color = Color.WHITE
            }
            canvas.drawRoundRect(rect, height / 2, height / 2, frame)
        }
        // The descent plus the ascent is negative, so subtracting half of it lowers the baseline
        // until the text's vertical middle sits on the pin's centre.
        canvas.drawText(data.text, width / 2, height / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        return bitmap
    }

    private companion object {
        const val TEXT_SIZE_DP = 12f
        const val PADDING_DP = 6f
        const val FRAME_DP = 2f
        const val ACTIVE_SCALE = 1.2f
    }
}
