package kz.dalbebex.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import kz.dalbebex.R

/**
 * Button that draws up to two icons beside its centered text, sized and padded through custom
 * attributes.
 */
class IconButton : AppCompatButton {

    private var mDrawableLeft: Drawable? = null
    private var mDrawableRight: Drawable? = null
    private var mIconSizeLeft: Int = 0
    private var mIconSizeRight: Int = 0
    private var mIconPaddingLeft: Int = 0
    private var mIconPaddingRight: Int = 0

    /**
     * A defStyle of -1 is passed through as is when no style is given.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = -1)
            : super(context, attrs, defStyle) {

        val arr = context.obtainStyledAttributes(attrs, R.styleable.IconButton)


        mDrawableLeft = getDrawableWithStates(arr.getDrawable(R.styleable.IconButton_drawableLeft))
        mDrawableRight = getDrawableWithStates(arr.getDrawable(R.styleable.IconButton_drawableRight))
        mIconSizeLeft = arr.getDimensionPixelSize(R.styleable.IconButton_sizeIconLeft, 0)
        mIconSizeRight = arr.getDimensionPixelSize(R.styleable.IconButton_sizeIconRight, 0)
        mIconPaddingLeft = arr.getDimensionPixelSize(R.styleable.IconButton_paddingIconLeft, 0)
        mIconPaddingRight = arr.getDimensionPixelSize(R.styleable.IconButton_paddingIconRight, 0)

        // The typed array must be recycled once all values are read.
        arr.recycle()
    }

    fun setLeftDrawable(drawableRes: Int) {
        setLeftDrawable(getDrawableWithStates(ContextCompat.getDrawable(context, drawableRes)))
    }

    /**
     * Takes the drawable as given; unlike the resource overload, its enabled state is not synced
     * here.
     */
    fun setLeftDrawable(drawable: Drawable?) {
        mDrawableLeft = drawable
    }

    /**
     * Icon states are synced before the base call so the next draw shows the matching state.
     */
    override fun setEnabled(enabled: Boolean) {
        changeDrawableState(mDrawableLeft, enabled)
        changeDrawableState(mDrawableRight, enabled)
        super.setEnabled(enabled)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var height = -1

        //Since a button can have two images, we set the height of the button to be the highest of the two
        mDrawableLeft?.let {
            height = it.intrinsicHeight
        }

        mDrawableRight?.let {
            height = Math.max(height, it.intrinsicHeight)
        }

        // Never shrinks below the height the base button measured.
        height = Math.max(measuredHeight, height)

        //Set the dimensions for the button
        setMeasuredDimension(measuredWidth, height)
    }

    override fun onDraw(canvas: Canvas) {

        val hasLeft = mDrawableLeft != null
        val hasRight = mDrawableRight != null
        val saveCount = canvas.save()

        // Only one icon shifts the content, by half its size plus padding, so icon and text stay
        // centered together. With both or neither icon, nothing shifts.
        if (hasLeft && !hasRight) {
            shiftCanvas(mIconSizeLeft, mIconPaddingLeft, canvas, true)
        } else if (!hasLeft && hasRight) {
            shiftCanvas(mIconSizeRight, mIconPaddingRight, canvas, false)
        }

        // Text is drawn after any shift so it moves with the icon.
        super.onDraw(canvas)

        //Draw the left icon
        drawDrawable(mDrawableLeft, canvas, mIconSizeLeft, mIconPaddingLeft, true)
        //Draw the right icon
        drawDrawable(mDrawableRight, canvas, mIconSizeRight, mIconPaddingRight, false)
        //reset the canvas
        canvas.restoreToCount(saveCount)
    }

    private fun changeDrawableState(drawable: Drawable?, enabled: Boolean) {
        if (drawable != null && drawable is StateListDrawable) {
            // Uses state_enabled when enabled and its negation when disabled.
            drawable.state = intArrayOf((if (enabled) 1 else -1) * android.R.attr.state_enabled)
        }
    }

    private fun shiftCanvas(drawableSize: Int, drawablePadding: Int, canvas: Canvas, isLeftDrawable: Boolean) {
        /*
		 * This is how much we need to shift the canvas by
		 * The canvas is shifted by *half* of the total width of the drawable and the padding because
		 * the `gravity` of the button is still set to center and we need to undo this.
		 */
        val length = (drawableSize + drawablePadding) / 2
        // If the drawable is not on the left, shift it to the right
        val multiplier = if (isLeftDrawable) 1 else -1

        canvas.save()
        canvas.translate((length * multiplier).toFloat(), 0f)
    }

    private fun getDrawableWithStates(drawable: Drawable?): Drawable? {
        if (drawable != null && drawable is StateListDrawable) {
            drawable.state = intArrayOf((if (isEnabled) 1 else -1) * android.R.attr.state_enabled)
        }
        return drawable
    }

    private fun drawDrawable(drawable: Drawable?, canvas: Canvas, size: Int, padding: Int, drawOnLeft: Boolean) {
        if (drawable != null) {
            val textWidth = paint.measureText(text.toString())

            // Places the icon against the text edge. Width 200, text 60, size 20, padding 10 gives
            // left 100-30-30=40; on the right, 100+30+10=140.
            val leftOffset = (width / 2f + textWidth / 2f * (if (drawOnLeft) -1 else 1) + if (drawOnLeft) (padding + size) * -1 else padding).toInt()
            // Centers the icon vertically as a size-by-size square.
            val top = height / 2 - size / 2
            val bounds = Rect()
            bounds.set(leftOffset, top, leftOffset + size, top + size)
            drawable.bounds = bounds
            drawable.draw(canvas)
        }
    }
}
