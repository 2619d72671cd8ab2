/*
 * Touch events pass through onInterceptTouchEvent and onTouchEvent to one ViewDragHelper, whose
 * inner DragCallback holds the drag rules. The callback reads the edge bits and the layout size to
 * clamp the content's moves and reports each move to the listener as fractions. On release it
 * picks either an off-screen or the starting position and lets the helper settle there, with
 * computeScroll driving each animation frame. The isFinishing flag links these steps: it is set on
 * release, checked when the helper goes idle to call onSwipeFinished, and blocks any new capture.
 */
package kz.albevo.message.common.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Lets the user drag its content away to close the screen. The edges added with [addDragEdge]
 * say which way the content may move: [EDGE_TOP] pulls it down, [EDGE_BOTTOM] up, [EDGE_LEFT]
 * right, [EDGE_RIGHT] left. Released past a quarter of the layout (or flung), the content leaves
 * the screen and [SwipeBackListener.onSwipeFinished] is called; otherwise it springs back.
 */
class SwipeBackLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface SwipeBackListener {
        /**
         * @param fractionAnchor offset over the distance that closes the screen, 0..1
         * @param fractionScreen offset over the layout's size, 0..1
         */
        fun onViewPositionChanged(fractionAnchor: Float, fractionScreen: Float)

        fun onSwipeFinished()
    }

    /**
     * Sensitivity 1 keeps the helper's normal touch slop; the callback is an inner class, so it
     * reads this layout's edges and size directly.
     */
    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1f, DragCallback())
    /**
     * Bit set of the EDGE_* flags; while it is 0, tryCaptureView refuses every drag.
     */
    private var dragEdges = 0
    private var enablePullToBack = true
    /**
     * Set on release when the content is sent off screen; since tryCaptureView then refuses new
     * drags, it stays set.
     */
    private var isFinishing = false
    private var swipeBackListener: SwipeBackListener? = null

    fun setEnablePullToBack(enable: Boolean) {
        enablePullToBack = enable
    }

    fun setOnSwipeBackListener(listener: SwipeBackListener?) {
        swipeBackListener = listener
    }

    fun addDragEdge(edge: Int) {
        // Edges add up as bits: EDGE_TOP then EDGE_LEFT gives 2 or 1 = 3, so the content may move
        // down and right.
        dragEdges = dragEdges or edge
    }

    private fun has(edge: Int) = dragEdges and edge != 0

    private val isVertical get() = has(EDGE_TOP) || has(EDGE_BOTTOM)

    private val isHorizontal get() = has(EDGE_LEFT) || has(EDGE_RIGHT)

    /**
     * With pull-to-back off, children keep every touch; otherwise the helper decides when to take
     * the gesture over.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        enablePullToBack && dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enablePullToBack) return super.onTouchEvent(event)
        dragHelper.processTouchEvent(event)
        // Returning true keeps the rest of the gesture coming here, so the helper sees every move.
        return true
    }

    override fun computeScroll() {
        // Each call moves the settling content one frame; a new frame is asked for until the
        // settle ends.
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this)
    }

    private inner class DragCallback : ViewDragHelper.Callback() {

        override fun tryCaptureView(child: View, pointerId: Int): Boolean =
            enablePullToBack && !isFinishing && dragEdges != 0

        /**
         * A zero range tells the helper that vertical movement is not a drag.
         */
        override fun getViewVerticalDragRange(child: View): Int = if (isVertical) height else 0

        override fun getViewHorizontalDragRange(child: View): Int = if (isHorizontal) width else 0

        /**
         * With only EDGE_TOP and a height of 1000, top is kept within 0..1000, so the content can
         * move down only.
         */
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int =
            top.coerceIn(if (has(EDGE_BOTTOM)) -height else 0, if (has(EDGE_TOP)) height else 0)

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
            left.coerceIn(if (has(EDGE_RIGHT)) -width else 0, if (has(EDGE_LEFT)) width else 0)

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            val offset = max(abs(left), abs(top)).toFloat()
            // coerceAtLeast(1) avoids division by zero before layout. With height 1000 and top
            // 125, fractionAnchor is 125/250 = 0.5 and fractionScreen is 0.125.
            val size = (if (top != 0) height else width).coerceAtLeast(1)
            swipeBackListener?.onViewPositionChanged(
                min(1f, offset / (size * FINISH_FRACTION)),
                min(1f, offset / size)
            )
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val left = releasedChild.left
            val top = releasedChild.top
            val fling = dragHelper.minVelocity * FLING_FACTOR
            // The content closes past a quarter, or when flung faster than ten times the helper's
            // minimum velocity in the same direction as the offset (yvel * top > 0). With height
            // 1000, top 300 closes, while top 100 flung back up springs back.
            val closeVertical = top != 0 && (abs(top) > height * FINISH_FRACTION || abs(yvel) > fling && yvel * top > 0)
            val closeHorizontal = left != 0 && (abs(left) > width * FINISH_FRACTION || abs(xvel) > fling && xvel * left > 0)
            isFinishing = closeVertical || closeHorizontal
            // The signum keeps the side it moved to, so the content ends one full width off screen
            // there.
            val finalLeft = if (closeHorizontal) Integer.signum(left) * width else 0
            val finalTop = if (closeVertical) Integer.signum(top) * height else 0
            if (dragHelper.settleCapturedViewAt(finalLeft, finalTop)) {
                ViewCompat.postInvalidateOnAnimation(this@SwipeBackLayout)
            } else {
                // With no settle to run (the content is already at its target), the idle handling
                // is called here directly.
                onViewDragStateChanged(ViewDragHelper.STATE_IDLE)
            }
        }

        override fun onViewDragStateChanged(state: Int) {
            // Fires only once the content has come to rest off screen, not on spring-backs.
            if (state == ViewDragHelper.STATE_IDLE && isFinishing) {
                swipeBackListener?.onSwipeFinished()
            }
        }
    }

    companion object {
        /**
         * Powers of two, so the edges combine in one Int.
         */
        const val EDGE_LEFT = 1
        const val EDGE_TOP = 2
        const val EDGE_RIGHT = 4
        const val EDGE_BOTTOM = 8

        /** Share of the layout the content must travel to close the screen. */
        private const val FINISH_FRACTION = 0.25f

        /**
         * Multiplier on the helper's minimum fling velocity used in onViewReleased.
         */
        private const val FLING_FACTOR = 10
    }
}
