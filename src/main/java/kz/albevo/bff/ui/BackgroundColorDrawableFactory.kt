/*
 * Builds a rounded-rectangle GradientDrawable filled with either one solid color or a gradient,
 * and optionally wraps it in a RippleDrawable. The public constructors choose the fill mode: a
 * solid color, or an array of gradient colors with an optional angle. createDrawable reads the
 * mutable fields each time it runs, so rippleColor, strokeWidth and strokeColor must be set before
 * calling it to take effect.
 */
package kz.albevo.bff.ui

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import androidx.annotation.ColorInt

class BackgroundColorDrawableFactory private constructor() {

    /**
     * Default 270 resolves to TOP_BOTTOM in getGradientOrientation.
     */
    private var gradientAngle = 270F
    private var cornerRadius = 0F
    /**
     * A non-null value selects the solid fill in createDrawable, and gradientColors is then
     * ignored.
     */
    private var color: Int? = null
    var rippleColor: Int? = null
    var strokeWidth: Int = 0
    var strokeColor: Int = 0
    private var gradientColors: IntArray? = null

    constructor(radius: Float, @ColorInt color: Int) : this(radius) {
        this.color = color
    }

    constructor(radius: Float, colors: IntArray, angle: Float? = null) :
            this(radius) {
        this.gradientColors = colors
        angle?.let {
            this.gradientAngle = it
        }
    }

    private constructor(radius: Float) : this() {
        this.cornerRadius = radius
    }

    fun createDrawable(): Drawable {
        // The solid color wins when present; otherwise the gradient branch runs with
        // gradientColors and gradientAngle.
        var drawable = color?.let { color ->
            getRoundedDrawable(
                cornerRadius = cornerRadius,
                backgroundColor = color,
                strokeColor = strokeColor,
                strokeWidth = strokeWidth
            )
        } ?: getRoundedDrawable(
            cornerRadius = cornerRadius,
            backgroundColorArray = gradientColors,
            angle = gradientAngle,
            strokeColor = strokeColor,
            strokeWidth = strokeWidth
        )

        // A null mask is passed, so the ripple is bounded by the shape drawn as its content.
        this.rippleColor?.let { rippleColor ->
            drawable = getRippleDrawable(rippleColor, drawable)
        }
        return drawable
    }

    private fun getRippleDrawable(@ColorInt rippleColor: Int, drawable: Drawable): RippleDrawable {
        return RippleDrawable(ColorStateList.valueOf(rippleColor), drawable, null)
    }

    private fun getRoundedDrawable(
        cornerRadius: Float,
        angle: Float? = null,
        backgroundColorArray: IntArray? = null,
        backgroundColor: Int? = null,
        strokeWidth: Int = 0,
        strokeColor: Int = 0
    ): Drawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        // With the default width of 0 no visible border is drawn.
        shape.setStroke(strokeWidth, strokeColor)

        shape.cornerRadius = cornerRadius

        if (backgroundColorArray != null) {
            angle?.let {
                // The angle is truncated to Int before lookup, so 44.9 becomes 44 and falls
                // through to LEFT_RIGHT.
                shape.orientation = getGradientOrientation(it.toInt())
            }
            shape.colors = backgroundColorArray
        } else if (backgroundColor != null) {
            shape.setColor(backgroundColor)
        }

        return shape
    }

    /**
     * Only 45, 90, 135, 180, 225, 270 and 315 map to specific directions; every other value,
     * including 0 and 360, gives LEFT_RIGHT.
     */
    private fun getGradientOrientation(angle: Int): GradientDrawable.Orientation {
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
