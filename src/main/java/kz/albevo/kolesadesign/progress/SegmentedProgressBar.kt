/*
 * A ProgressBar whose progress drawable is a ProgressDrawable built from the current max and from
 * colors read from XML attributes. A segment count is fixed inside each drawable, so changing max
 * builds a new one. Changing progress only sets the existing drawable's level, which decides how
 * many segments are filled. In the layout editor, attributes are skipped and a sample of 10
 * segments with 5 filled is shown.
 */
package kz.albevo.kolesadesign.progress

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ProgressBar

import androidx.annotation.ColorInt

import kz.albevo.kolesadesign.R

class SegmentedProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr) {

    @set:ColorInt
    @Suppress("RedundantGetter")
    private var filledColor: Int = Color.BLUE
        get() = field
        private set(value) {
            field = value
        }

    @set:ColorInt
    @Suppress("RedundantGetter")
    private var emptyColor: Int = Color.GRAY
        get() = field
        private set(value) {
            field = value
        }

    @set:ColorInt
    @Suppress("RedundantGetter")
    private var dividerColor: Int = Color.WHITE
        get() = field
        private set(value) {
            field = value
        }

    private val cornerRadius: Float = context.resources.getDimension(R.dimen.corner_radius_3x)

    init {
        // Attributes are read before the first drawable is built, so it gets the configured
        // colors.
        if (!isInEditMode) {
            setupAttributes(attrs)
        }
        isIndeterminate = false
        createNewDrawable()

        if (isInEditMode) {
            // Goes through the setMax override, which rebuilds the drawable with 10 segments
            // before progress 5 fills half of them.
            max = 10
            progress = 5
        }
    }

    override fun setMax(max: Int) {
        super.setMax(max)
        createNewDrawable()
        // A freshly built drawable starts at level 0, so the current progress is applied again.
        updateDrawable()
    }

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        updateDrawable()
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        // Colors absent from the attributes keep the defaults declared above.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.SegmentedProgressBar, 0, 0)
        filledColor = typedArray.getColor(R.styleable.SegmentedProgressBar_filledColor, filledColor)
        emptyColor = typedArray.getColor(R.styleable.SegmentedProgressBar_emptyColor, emptyColor)
        dividerColor = typedArray.getColor(R.styleable.SegmentedProgressBar_dividerColor, dividerColor)
        // The TypedArray is recycled once all three colors have been read.
        typedArray.recycle()
    }

    private fun createNewDrawable() {
        // Create a new instance of ProgressDrawable and set it to be ProgressBar's drawable
        progressDrawable = ProgressDrawable(max, filledColor, emptyColor, dividerColor, cornerRadius)
    }

    private fun updateDrawable() {
        // Just updating existing drawable's level without creating a new one
        // ProgressDrawable::onLevelChange is called here
        progressDrawable.level = progress
    }
}
