/*
 * Paints the line indicator for the current page as a row of rounded segments. draw picks how many
 * segments to show and drawRectangles spaces them evenly. drawRoundedRectangle traces each outline
 * as a path, and getSegmentPaint chooses a flat or gradient paint from the state held by the
 * calculating object. Segments at a page boundary with more pages beyond it fade out toward that
 * side.
 */
package kz.albevo.kolesadesign.view_pager_indicator

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import kotlin.math.max

/**
 * Vertical corner radius in pixels. It stays fixed whatever the configured corner radius is, which
 * sets only the horizontal radius.
 */
private const val RADIUS_Y_VALUE = 6f

class LineIndicatorDrawing(
    private val attributes: LineIndicatorAttributes,
    private val calculating: LineIndicatorCalculating
) {

    fun draw(canvas: Canvas, viewWidth: Int, viewHeight: Int) {

        // Only a last page that holds the remainder draws fewer segments; every other page draws
        // the full count.
        if (calculating.isLastAdditionalPage()) {
            drawRectangles(calculating.remainderSegmentsCount, canvas, viewWidth, viewHeight)
        } else {
            drawRectangles(attributes.segmentsCount, canvas, viewWidth, viewHeight)
        }
    }

    private fun drawRectangles(segmentsCount: Int, canvas: Canvas, viewWidth: Int, viewHeight: Int) {

        // Integer division first, then the gap is cut from each slot. A 500 px view with 5
        // segments and a 10 px gap gives 90 px segments starting at 0, 100, 200, 300 and 400,
        // which leaves the last gap at the right end.
        val width = viewWidth / segmentsCount - attributes.gapWidth
        val height = viewHeight
        var rectStartX = 0
        var rectEndX = rectStartX + width

        (0 until segmentsCount).forEach { segmentIndex ->

            drawRoundedRectangle(
                canvas = canvas,
                x0 = rectStartX.toFloat(),
                y0 = 0f,
                x1 = rectEndX.toFloat(),
                y1 = height.toFloat(),
                paint = getSegmentPaint(segmentIndex, rectStartX.toFloat(),
                    rectEndX.toFloat())
            )

            rectStartX += width + attributes.gapWidth
            rectEndX = rectStartX + width
        }
    }

    /**
     * Builds a fresh path on each call, starting on the right edge and running counter-clockwise
     * on screen, with quadratic curves at the corners. Control points are relative to the current
     * point.
     */
    private fun drawRoundedRectangle(
        canvas: Canvas,
        x0: Float,
        y0: Float,
        x1: Float,
        y1: Float,
        paint: Paint
    ) {
        val path = Path()

        var radius = max(0f, attributes.segmentCornerRadius.toFloat())
        val widthRect = x1 - x0
        val heightRect = y1 - y0

        // Radii are capped at half the side so the straight runs below never turn negative. A 4 px
        // tall segment gets radiusY 2 and no vertical straight run.
        if (radius > widthRect / 2) radius = widthRect / 2
        var radiusY = RADIUS_Y_VALUE
        if (radiusY > (heightRect / 2)) {
            radiusY = heightRect / 2
        }

        val lineHorWidth = widthRect - 2 * radius
        val lineVertHeight = heightRect - 2 * radiusY

        path.moveTo(x1, y0 + radiusY)
        path.rQuadTo(0f, -radiusY, -radius, -radiusY)
        path.rLineTo(-lineHorWidth, 0f)
        path.rQuadTo(-radius, 0f, -radius, radiusY)
        path.rLineTo(0f, lineVertHeight)
        path.rQuadTo(0f, radiusY, radius, radiusY)
        path.rLineTo(lineHorWidth, 0f)
        path.rQuadTo(radius, 0f, radius, -radiusY)
        path.rLineTo(0f, -lineVertHeight)
        path.close()

        canvas.drawPath(path, paint)
    }

    private fun getSegmentPaint(segmentIndex: Int, rectStartX: Float, rectEndX: Float): Paint {
        // The first segment is flat on the first page and otherwise fades toward the left. The
        // last segment mirrors this toward the right, and middle segments are always flat.
        return if (calculating.isFirstSegmentInPage(segmentIndex)) {
            when {
                calculating.isFirstPage() -> getSelectedOrSegmentPaint(segmentIndex)
                calculating.isSelectedSegment(segmentIndex) -> getEdgeSegmentPaint(
                    rectStartX,
                    rectEndX, ShaderType.SELECTED_RIGHT_TO_LEFT
                )
                else -> getEdgeSegmentPaint(rectStartX, rectEndX, ShaderType.UNSELECTED_RIGHT_TO_LEFT)
            }
        } else if (calculating.isLastSegmentInPage(segmentIndex)) {
            when {
                calculating.isLastPage() -> getSelectedOrSegmentPaint(segmentIndex)
                calculating.isSelectedSegment(segmentIndex) -> getEdgeSegmentPaint(
                    rectStartX,
                    rectEndX, ShaderType.SELECTED_LEFT_TO_RIGHT
                )
                else -> getEdgeSegmentPaint(rectStartX, rectEndX, ShaderType.UNSELECTED_LEFT_TO_RIGHT)
            }
        } else {
            getSelectedOrSegmentPaint(segmentIndex)
        }
    }

    private fun getSelectedOrSegmentPaint(segmentIndex: Int) = if (calculating.isSelectedSegment(segmentIndex)) {
        attributes.selectedSegmentPaint
    } else {
        attributes.unselectedSegmentPaint
    }

    private fun getEdgeSegmentPaint(
        rectStartX: Float,
        rectEndX: Float,
        shaderType: ShaderType
    ): Paint {

        // All gradient cases share one paint whose shader is replaced here. This works because
        // each result is drawn before the next segment asks for a paint.
        attributes.selectedEdgeSegmentPaint.shader =
            getShader(
            rectStartX,
                rectEndX, shaderType
            )
        return attributes.selectedEdgeSegmentPaint
    }

    private fun getShader(
        rectStartX: Float,
        rectEndX: Float,
        type: ShaderType
    ): Shader {
        // Each gradient runs horizontally from the full color at the inner edge to its faint
        // alpha-20 version at the outer edge. CLAMP holds the end colors outside that range.
        return when (type) {
            ShaderType.SELECTED_RIGHT_TO_LEFT -> LinearGradient(
                rectEndX,
                0f, rectStartX, 0f,
                attributes.selectedSegmentColor,
                attributes.selectedSegmentTransparentColor,
                Shader.TileMode.CLAMP)
            ShaderType.UNSELECTED_RIGHT_TO_LEFT -> LinearGradient(
                rectEndX,
                0f, rectStartX, 0f,
                attributes.unselectedSegmentColor,
                attributes.unselectedSegmentTransparentColor,
                Shader.TileMode.CLAMP)
            ShaderType.SELECTED_LEFT_TO_RIGHT -> LinearGradient(
                rectStartX,
                0f, rectEndX, 0f,
                attributes.selectedSegmentColor,
                attributes.selectedSegmentTransparentColor,
                Shader.TileMode.CLAMP)
            ShaderType.UNSELECTED_LEFT_TO_RIGHT -> LinearGradient(
                rectStartX,
                0f, rectEndX, 0f,
                attributes.unselectedSegmentColor,
                attributes.unselectedSegmentTransparentColor,
                Shader.TileMode.CLAMP)
        }
    }

    /**
     * Each name gives the direction from full to faint color and which color pair is used.
     */
    private enum class ShaderType {
        SELECTED_RIGHT_TO_LEFT, UNSELECTED_RIGHT_TO_LEFT, SELECTED_LEFT_TO_RIGHT, UNSELECTED_LEFT_TO_RIGHT
    }
}
