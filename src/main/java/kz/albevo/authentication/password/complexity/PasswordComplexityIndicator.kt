/*
 * Draws a three-segment strength bar whose count of filled segments and their color follow a
 * PasswordComplexity level. Colors, stroke thickness, gap and padding come from XML attributes
 * read once in init. onMeasure then splits the measured width into three equal spans and caches
 * the segment endpoints that onDraw uses. setComplexity stores the level, recolors the three
 * paints and triggers a redraw. The level is carried across view recreation through a Parcelable
 * saved state.
 */
package kz.albevo.authentication.password.complexity

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import kz.albevo.authentication.R

class PasswordComplexityIndicator @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {

    private val firstSegmentPaint = createPaint()
    private val secondSegmentPaint = createPaint()
    private val thirdSegmentPaint = createPaint()

    /**
     * init overwrites this with MEDIUM, so a new view shows two filled segments until
     * setComplexity is called.
     */
    private var passwordComplexity = PasswordComplexity.NONE

    private var strokeHeight = 0f

    private var strokeMargin = 0f

    private var strokeColorLevelDefault = 0

    private var strokeColorLevelEasy = 0

    private var strokeColorLevelMedium = 0

    private var strokeColorLevelDifficult = 0

    private var defaultColor = 0

    /**
     * One third of the measured width, used for horizontal layout only; line thickness comes from
     * strokeHeight instead.
     */
    private var strokeWidth = 0f

    private var viewPadding = 0f // optional attr

    private var firstSegmentStart = 0f

    private var firstSegmentEnd = 0f

    private var secondSegmentStart = 0f

    private var secondSegmentEnd = 0f

    private var thirdSegmentStart = 0f

    private var thirdSegmentEnd = 0f

    /**
     * initAttributes must run first so that setComplexity applies the configured colors rather
     * than zeros.
     */
    init {
        initAttributes(attributeSet)
        setComplexity(PasswordComplexity.MEDIUM)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)

        // Only an exact height caps the stroke, and the lowered value stays in the field for every
        // later pass.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            if (strokeHeight > height) {
                strokeHeight = height.toFloat()
            }
        }
        // Each segment gets one third of the width; inner ends are pulled in by strokeMargin to
        // leave gaps and outer ends by viewPadding. Example: width 300, margin 4, padding 2 gives
        // strokeWidth 100 and segments 2..96, 104..196 and 204..298.
        strokeWidth = (width.toFloat() / STROKE_COUNT)

        firstSegmentStart = viewPadding
        firstSegmentEnd = strokeWidth - strokeMargin

        secondSegmentStart = strokeWidth + strokeMargin
        secondSegmentEnd = (strokeWidth * 2) - strokeMargin

        thirdSegmentStart = (strokeWidth * 2) + strokeMargin
        thirdSegmentEnd = (strokeWidth * 3) - viewPadding

        setLineHeight(strokeHeight)
        // The reported size adds padding on both sides to the spec width and to the stroke height.
        setMeasuredDimension(
            (width + (viewPadding * 2)).toInt(),
            (strokeHeight + (viewPadding * 2)).toInt()
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // All segments share the y coordinate viewPadding; with a round cap each line also extends
        // half its thickness past its endpoints.
        canvas.drawLine(firstSegmentStart, viewPadding, firstSegmentEnd, viewPadding, firstSegmentPaint)
        canvas.drawLine(secondSegmentStart, viewPadding, secondSegmentEnd, viewPadding, secondSegmentPaint)
        canvas.drawLine(thirdSegmentStart, viewPadding, thirdSegmentEnd, viewPadding, thirdSegmentPaint)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        return PasswordComplexityIndicatorSavedState(superState).also {
            it.passwordComplexity = this.passwordComplexity
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // The cast expects the object built by onSaveInstanceState; setComplexity then reapplies
        // the colors and redraws.
        val savedState = state as PasswordComplexityIndicatorSavedState
        super.onRestoreInstanceState(savedState.superState)
        setComplexity(savedState.passwordComplexity)
    }

    fun setComplexity(complexity: PasswordComplexity) {
        this.passwordComplexity = complexity
        setPaints(complexity)
        invalidate()
    }

    private fun initAttributes(attributeSet: AttributeSet?) {
        // Fallback for every color attribute, and the color setPaints uses for unfilled segments.
        defaultColor =
            ContextCompat.getColor(context, R.color.pci_stroke_color_level_default)

        with(context.obtainStyledAttributes(attributeSet, R.styleable.PasswordComplexityIndicator)) {
            try {

                strokeColorLevelDefault = getColor(
                    R.styleable.PasswordComplexityIndicator_pci_stroke_color_level_default,
                    defaultColor
                )

                strokeColorLevelEasy = getColor(
                    R.styleable.PasswordComplexityIndicator_pci_stroke_color_level_easy,
                    defaultColor
                )

                strokeColorLevelMedium = getColor(
                    R.styleable.PasswordComplexityIndicator_pci_stroke_color_level_medium,
                    defaultColor
                )

                strokeColorLevelDifficult = getColor(
                    R.styleable.PasswordComplexityIndicator_pci_stroke_color_level_difficult,
                    defaultColor
                )

                // Dimension attributes that are absent default to 0 pixels.
                strokeHeight = getDimensionPixelSize(
                    R.styleable.PasswordComplexityIndicator_pci_stroke_height,
                    0
                ).toFloat()

                strokeMargin = getDimensionPixelSize(
                    R.styleable.PasswordComplexityIndicator_pci_stroke_margin,
                    0
                ).toFloat()

                viewPadding = getDimensionPixelSize(
                    R.styleable.PasswordComplexityIndicator_pci_padding,
                    0
                ).toFloat()
            } finally {
                // Recycled in finally so the TypedArray is released even if a read throws.
                recycle()
            }
        }
    }

    private fun setPaints(complexity: PasswordComplexity) {
        // The number of filled segments grows with the level: NONE 0, EASY 1, MEDIUM 2, DIFFICULT
        // 3. Filled segments use that level's color and the rest use defaultColor.
        when (complexity) {
            PasswordComplexity.NONE -> {
                firstSegmentPaint.color = defaultColor

                secondSegmentPaint.color = defaultColor

                thirdSegmentPaint.color = defaultColor
            }
            PasswordComplexity.EASY -> {
                firstSegmentPaint.color = strokeColorLevelEasy

                secondSegmentPaint.color = defaultColor

                thirdSegmentPaint.color = defaultColor
            }
            PasswordComplexity.MEDIUM -> {
                firstSegmentPaint.color = strokeColorLevelMedium

                secondSegmentPaint.color = strokeColorLevelMedium

                thirdSegmentPaint.color = defaultColor
            }
            PasswordComplexity.DIFFICULT -> {
                firstSegmentPaint.color = strokeColorLevelDifficult

                secondSegmentPaint.color = strokeColorLevelDifficult

                thirdSegmentPaint.color = strokeColorLevelDifficult
            }
        }
    }

    private fun setLineHeight(height: Float) {
        // Paint.strokeWidth is line thickness, so each segment is drawn strokeHeight pixels tall.
        firstSegmentPaint.strokeWidth = height
        secondSegmentPaint.strokeWidth = height
        thirdSegmentPaint.strokeWidth = height
    }

    /**
     * Shared factory so the three paints start with identical style; only color and thickness are
     * changed later.
     */
    private fun createPaint() = Paint().apply {
        strokeCap = Paint.Cap.ROUND
        style = Paint.Style.STROKE
    }

    private class PasswordComplexityIndicatorSavedState : BaseSavedState {
        var passwordComplexity: PasswordComplexity =
            PasswordComplexity.NONE

        constructor(parcelable: Parcelable?) : super(parcelable)

        /**
         * A null or non-PasswordComplexity value read from the parcel falls back to NONE.
         */
        constructor(parcel: Parcel) : super(parcel) {
            this.passwordComplexity = parcel.readSerializable() as? PasswordComplexity
                ?: PasswordComplexity.NONE
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Superclass state is written first and the level last, matching the read order in the
            // Parcel constructor.
            super.writeToParcel(out, flags)
            out.writeSerializable(passwordComplexity)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PasswordComplexityIndicatorSavedState> =
                object : Parcelable.Creator<PasswordComplexityIndicatorSavedState> {
                    override fun createFromParcel(parcel: Parcel): PasswordComplexityIndicatorSavedState =
                        PasswordComplexityIndicatorSavedState(parcel)

                    override fun newArray(size: Int): Array<PasswordComplexityIndicatorSavedState?> =
                        arrayOfNulls(size)
                }
        }
    }
}
