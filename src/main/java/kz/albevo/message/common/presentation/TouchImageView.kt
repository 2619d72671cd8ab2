package kz.albevo.message.common.presentation

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector

import androidx.appcompat.widget.AppCompatImageView

import kotlin.math.abs

/**
 * An image view the user can zoom (pinch, double tap) and pan while zoomed. The image is first
 * fitted to the view; [minZoom] is that fitted size and the zoom ranges up to [maxZoom].
 * A listener given to [setOnTouchListener] gets every event after the view has used it; one given
 * to [setOnDoubleTapListener] is asked first and may take a double tap over.
 */
class TouchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    val minZoom: Float = MIN_ZOOM
    val maxZoom: Float = MAX_ZOOM

    /** Zoom over the fitted size: 1 shows the whole image. */
    var currentZoom: Float = MIN_ZOOM
        private set

    val isZoomed: Boolean
        get() = abs(currentZoom - minZoom) > ZOOM_EPSILON

    private val fitMatrix = Matrix()
    private val zoomMatrix = Matrix()
    private val drawMatrix = Matrix()

    private var userTouchListener: OnTouchListener? = null
    private var doubleTapListener: GestureDetector.OnDoubleTapListener? = null

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomBy(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean =
            doubleTapListener?.onSingleTapConfirmed(e) ?: performClick()

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (doubleTapListener?.onDoubleTap(e) == true) return true
            setZoom(if (isZoomed) minZoom else DOUBLE_TAP_ZOOM, e.x, e.y)
            return true
        }

        override fun onDoubleTapEvent(e: MotionEvent): Boolean =
            doubleTapListener?.onDoubleTapEvent(e) ?: false

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (!isZoomed || scaleDetector.isInProgress) return false
            zoomMatrix.postTranslate(-distanceX, -distanceY)
            applyMatrix()
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
        super.setOnTouchListener { view, event ->
            scaleDetector.onTouchEvent(event)
            gestureDetector.onTouchEvent(event)
            userTouchListener?.onTouch(view, event)
            true
        }
    }

    override fun setOnTouchListener(listener: OnTouchListener?) {
        userTouchListener = listener
    }

    fun setOnDoubleTapListener(listener: GestureDetector.OnDoubleTapListener?) {
        doubleTapListener = listener
    }

    /** Zooms to [zoom] (kept within [minZoom]..[maxZoom]) around the view's centre. */
    fun setZoom(zoom: Float) {
        setZoom(zoom, width / 2f, height / 2f)
    }

    private fun setZoom(zoom: Float, focusX: Float, focusY: Float) {
        val target = zoom.coerceIn(minZoom, maxZoom)
        zoomMatrix.reset()
        zoomMatrix.postScale(target, target, focusX, focusY)
        currentZoom = target
        applyMatrix()
    }

    private fun zoomBy(factor: Float, focusX: Float, focusY: Float) {
        val target = (currentZoom * factor).coerceIn(minZoom, maxZoom)
        val applied = target / currentZoom
        zoomMatrix.postScale(applied, applied, focusX, focusY)
        currentZoom = target
        applyMatrix()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        fitImage()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitImage()
    }

    /** Fits the image inside the view, centred, and drops any zoom. */
    private fun fitImage() {
        val image = drawable ?: return
        if (width == 0 || height == 0 || image.intrinsicWidth <= 0 || image.intrinsicHeight <= 0) return
        fitMatrix.setRectToRect(
            RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            Matrix.ScaleToFit.CENTER
        )
        zoomMatrix.reset()
        currentZoom = minZoom
        applyMatrix()
    }

    /** Keeps the zoomed image covering the view (or centred where it is smaller) and draws it. */
    private fun applyMatrix() {
        drawMatrix.set(fitMatrix)
        drawMatrix.postConcat(zoomMatrix)
        val image = drawable
        if (image != null) {
            val bounds = RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat())
            drawMatrix.mapRect(bounds)
            val dx = correction(bounds.left, bounds.right, width.toFloat())
            val dy = correction(bounds.top, bounds.bottom, height.toFloat())
            zoomMatrix.postTranslate(dx, dy)
            drawMatrix.postTranslate(dx, dy)
        }
        imageMatrix = drawMatrix
    }

    private fun correction(start: Float, end: Float, size: Float): Float = when {
        end - start <= size -> (size - (end - start)) / 2 - start
        start > 0 -> -start
        end < size -> size - end
        else -> 0f
    }

    private companion object {
        const val MIN_ZOOM = 1f
        const val MAX_ZOOM = 4f
        const val DOUBLE_TAP_ZOOM = 2.5f
        const val ZOOM_EPSILON = 0.001f
    }
}
