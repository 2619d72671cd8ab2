/*
 * Reads the line indicator's look from XML attributes, falling back to library resources and
 * constants, and prepares the paints that the drawing code reuses. Each color is read once and
 * copied into its paint. It is also turned into a faint variant that serves as the far end of edge
 * gradients. The color and size values are fixed after construction, while the paint objects stay
 * mutable.
 */
package kz.albevo.kolesadesign.view_pager_indicator

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import kz.albevo.kolesadesign.R

/**
 * Alpha on the 0 to 255 scale, given to the faint gradient end colors.
 */
private const val SEGMENT_TRANSPARENT = 20
private const val DEFAULT_SEGMENT_COUNT = 5

class LineIndicatorAttributes(context: Context, attributeSet: AttributeSet?) {

    /**
     * init fills in the colors of the flat paints below. Antialiasing keeps the rounded segment
     * corners smooth.
     */
    val unselectedSegmentPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val selectedSegmentPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val unselectedEdgeSegmentPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val selectedEdgeSegmentPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    @ColorInt
    val unselectedSegmentColor: Int
    @ColorInt
    val selectedSegmentColor: Int
    @ColorInt
    val unselectedSegmentTransparentColor: Int
    @ColorInt
    val selectedSegmentTransparentColor: Int
    val gapWidth: Int
    val segmentsCount: Int
    val segmentCornerRadius: Int

    init {
        val defaultUnselectedSegmentColor = ContextCompat.getColor(
            context, R.color.default_line_indicator_unselected_color
        )
        val defaultSelectedSegmentColor = ContextCompat.getColor(
            context, R.color.default_line_indicator_selected_color
        )
        val defaultGapWidth = context.resources.getDimensionPixelSize(
            R.dimen.default_line_indicator_gap_width
        )
        val defaultCornerRadius = context.resources.getDimensionPixelSize(
            R.dimen.default_line_indicator_corner_radius
        )

        // The typed array must be recycled once read; the finally block does this even if a read
        // throws.
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ViewPagerLineIndicator)
        try {
            unselectedSegmentColor = typedArray.getColor(
                R.styleable.ViewPagerLineIndicator_vpli_unselectedSegmentColor,
                defaultUnselectedSegmentColor
            )
            unselectedSegmentPaint.color = unselectedSegmentColor
            selectedSegmentColor = typedArray.getColor(
                R.styleable.ViewPagerLineIndicator_vpli_selectedSegmentColor,
                defaultSelectedSegmentColor
            )
            selectedSegmentPaint.color = selectedSegmentColor

            // These are derived only after both colors are read, since getTransparentColor needs
            // their final values.
            unselectedSegmentTransparentColor = getTransparentColor(unselectedSegmentColor)
            selectedSegmentTransparentColor = getTransparentColor(selectedSegmentColor)

            gapWidth = typedArray.getDimensionPixelSize(
                R.styleable.ViewPagerLineIndicator_vpli_gapWidth,
                defaultGapWidth
            )
            // Must be positive, because the calculating and drawing classes divide by it.
            segmentsCount = typedArray.getInt(
                R.styleable.ViewPagerLineIndicator_vpli_segmentCount,
                DEFAULT_SEGMENT_COUNT
            )
            segmentCornerRadius = typedArray.getDimensionPixelSize(
                R.styleable.ViewPagerLineIndicator_vpli_segmentCornerRadius,
                defaultCornerRadius
            )
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * A throwaway Paint does the channel work: setting alpha replaces only the alpha byte. An
     * opaque 0xFF2196F3 comes back as 0x142196F3, the same hue at alpha 20.
     */
    @ColorInt
    private fun getTransparentColor(@ColorInt color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        alpha = SEGMENT_TRANSPARENT
    }.color
}
