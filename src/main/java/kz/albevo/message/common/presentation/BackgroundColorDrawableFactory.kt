/*
 * Builds a rectangular GradientDrawable from its mutable properties. The shape is filled with one
 * solid color when color is set, or otherwise with the gradientColors gradient, and it is stroked
 * with strokeWidth and strokeColor. When rippleColor is set, the shape becomes the content of a
 * RippleDrawable. Properties are read only when createDrawable runs, so set them first; each call
 * builds a new drawable.
 */
package kz.albevo.message.common.presentation

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable

internal class BackgroundColorDrawableFactory(
    var cornerRadius: Float = 0.toFloat(),
    var gradientAngle: Float? = null,
    var strokeWidth: Int = 0,
    var strokeColor: Int = 0,
    var color: Int? = null
) {

    var gradientColors: IntArray? = null

    var rippleColor: Int? = null

    fun createDrawable(): Drawable {
        var drawable: Drawable

        // A non-null color wins over gradientColors; with both null the shape gets only its stroke
        // and no fill.
        if (color != null) {
            drawable = getRoundedDrawable(
                radius = cornerRadius,
                backgroundColor = color,
                strokeWidth = strokeWidth,
                strokeColor = strokeColor
            )
        } else {
            drawable = getRoundedDrawable(
                radius = cornerRadius,
                backgroundColorArray = gradientColors,
                angle = gradientAngle,
                strokeWidth = strokeWidth,
                strokeColor = strokeColor
            )
        }

        rippleColor?.let {
            drawable = getRippleDrawable(
                rippleColor = it, drawable = drawable
            ) ?: return drawable
        }

        return drawable
    }

    private fun getRippleDrawable(rippleColor: Int, drawable: Drawable): RippleDrawable {
        // With a null mask the ripple is bounded by the content drawable passed in.
        return RippleDrawable(ColorStateList.valueOf(rippleColor), drawable, null)
    }

    private fun getRoundedDrawable(
        radius: Float,
        angle: Float? = null,
        backgroundColorArray: IntArray? = null,
        backgroundColor: Int? = null,
        strokeWidth: Int = 0,
        strokeColor: Int = 0
    ): Drawable {
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setStroke(strokeWidth, strokeColor)
            cornerRadius = radius
        }

        if (backgroundColorArray != null) {
            // The angle is truncated to an Int before lookup, so 45.9f maps like 45 to BL_TR; with
            // no angle the drawable keeps its default orientation.
            if (angle != null) drawable.orientation = getGradientOrientation(angle.toInt())
            drawable.colors = backgroundColorArray
        } else if (backgroundColor != null) {
            drawable.setColor(backgroundColor)
        }

        return drawable
    }

    private fun getGradientOrientation(angle: Int): GradientDrawable.Orientation {
        // Only exact multiples of 45 from 45 to 315 pick a direction; 0, 360 and any other value
        // fall back to LEFT_RIGHT.
        return when (angle) {
            45 -> GradientDrawable.Orientation.BL_TR
            90 -> GradientDrawable.Orientation.BOTTOM_TOP
            135 -> GradientDrawable.Orientation.BR_TL
            180 -> GradientDrawable.Orientation.RIGHT_LEFT
            225 -> GradientDrawable.Orientation.TR_BL
            270 -> GradientDrawable.Orientation.TOP_BOTTOM
            315 -> GradientDrawable.Orientation.TL_BR
            else -> GradientDrawable.Orientation.LEFT_RIGHT
        }
    }
}

private const val COLORS_MIN_SIZE = 2
