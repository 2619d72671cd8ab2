/*
 * Draws a filled background with four separately sized rounded corners behind the children of a
 * vertical LinearLayout. The colour and corner sizes come from the MessageBubble styled attributes
 * at construction and can be changed later through the properties, whose setters invalidate and
 * relayout the view. Each onDraw builds a new Path over the whole view bounds from the current
 * corner values and fills it with backgroundPaint.
 */
package kz.albevo.message.conversation.messages_list.presentation.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout
import kz.albevo.message.R

/**
 * Кастомный view элемента сообщения в чате
 *
 * Позволяет рисовать фон со скругленными углами с фиксированным диаметром
 */
internal class MessageBubbleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The setter also updates the paint, so the next onDraw fills with the new colour.
     */
    var bubbleColor: Int = DEFAULT_COLOR
        set(value) {
            field = value
            backgroundPaint.color = value
            invalidate()
            requestLayout()
        }

    /**
     * Each corner value is the distance from that corner, along both adjacent edges, where the
     * curve starts and ends; 0 gives a square corner.
     */
    var topLeftCorner: Float = DEFAULT_CORNER
        set(value) {
            field = value
            invalidate()
            requestLayout()
        }

    var topRightCorner: Float = DEFAULT_CORNER
        set(value) {
            field = value
            invalidate()
            requestLayout()
        }

    var bottomLeftCorner: Float = DEFAULT_CORNER
        set(value) {
            field = value
            invalidate()
            requestLayout()
        }

    var bottomRightCorner: Float = DEFAULT_CORNER
        set(value) {
            field = value
            invalidate()
            requestLayout()
        }

    /**
     * This is declared before init, so the property setters called in init can already reach it.
     */
    private val backgroundPaint = Paint()

    init {
        val styledAttributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.MessageBubble,
            DEFAULT_STYLE_ATTR,
            DEFAULT_STYLE_RES
        )
        // Missing attributes fall back to 0, which is transparent for the colour and square for
        // the corners. recycle runs in finally so the TypedArray is released even if a read
        // throws.
        try {
            bubbleColor = styledAttributes.getColor(R.styleable.MessageBubble_bubbleColor, DEFAULT_COLOR)
            topLeftCorner = styledAttributes.getDimension(R.styleable.MessageBubble_topLeftCorner, DEFAULT_CORNER)
            topRightCorner = styledAttributes.getDimension(R.styleable.MessageBubble_topRightCorner, DEFAULT_CORNER)
            bottomLeftCorner = styledAttributes.getDimension(R.styleable.MessageBubble_bottomLeftCorner, DEFAULT_CORNER)
            bottomRightCorner = styledAttributes.getDimension(R.styleable.MessageBubble_bottomRightCorner, DEFAULT_CORNER)
        } finally {
            styledAttributes.recycle()
        }
        // ViewGroup subclasses skip onDraw by default, so without this call the bubble background
        // would never be painted.
        setWillNotDraw(false)
        backgroundPaint.color = bubbleColor
        orientation = VERTICAL
    }

    override fun onDraw(canvas: Canvas) {
        val rect = getBubbleRect()
        val topLeftRadiusDiameter = topLeftCorner
        val topRightRadiusDiameter = topRightCorner
        val bottomRightRadiusDiameter = bottomRightCorner
        val bottomLeftRadiusDiameter = bottomLeftCorner
        val composedPath = composeRoundedRectPath(rect, topLeftRadiusDiameter, topRightRadiusDiameter, bottomRightRadiusDiameter, bottomLeftRadiusDiameter)
        canvas.drawPath(composedPath, backgroundPaint)
    }

    /**
     * Traces the outline clockwise from the top edge and replaces each corner with a quadratic
     * curve whose control point is that corner of the rectangle. For a 200x100 rect with topLeft
     * 16, the path starts at (16,0) and ends by curving from (0,16) through (0,0) back to (16,0).
     */
    private fun composeRoundedRectPath(
        rect: RectF,
        topLeftDiameter: Float = DEFAULT_CORNER,
        topRightDiameter: Float = DEFAULT_CORNER,
        bottomRightDiameter: Float = DEFAULT_CORNER,
        bottomLeftDiameter: Float = DEFAULT_CORNER
    ): Path {
        val path = Path()

        path.moveTo(rect.left + topLeftDiameter, rect.top)
        path.lineTo(rect.right - topRightDiameter, rect.top)
        path.quadTo(rect.right, rect.top, rect.right, rect.top + topRightDiameter)
        path.lineTo(rect.right, rect.bottom - bottomRightDiameter)
        path.quadTo(rect.right, rect.bottom, rect.right - bottomRightDiameter, rect.bottom)
        path.lineTo(rect.left + bottomLeftDiameter, rect.bottom)
        path.quadTo(rect.left, rect.bottom, rect.left, rect.bottom - bottomLeftDiameter)
        path.lineTo(rect.left, rect.top + topLeftDiameter)
        path.quadTo(rect.left, rect.top, rect.left + topLeftDiameter, rect.top)
        path.close()

        return path
    }

    /**
     * Spans the view's own coordinates from the origin to its current width and height and ignores
     * padding, so the bubble fills the whole view.
     */
    private fun getBubbleRect(): RectF {
        return RectF(START_BUBBLE_COORDINATE, START_BUBBLE_COORDINATE, width.toFloat(), height.toFloat())
    }
}
