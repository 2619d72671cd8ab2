/*
 * Places a text view at the top left and a time view at the bottom right. The layout sizes itself
 * so the time either fits beside the last text line or takes an extra row below it. Child ids come
 * from XML attributes and are resolved in onAttachedToWindow, before any measuring. onMeasure lets
 * RelativeLayout measure the children, computes the size, then measures again with exact specs;
 * the time size it stores in fields is what onLayout uses to place the time view.
 */
package kz.albevo.message.common.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

import kz.albevo.message.R

class FloatingTimeLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    /**
     * Time view size including its margins; both stay zero until the first measure pass sets them.
     */
    private var timeViewHeight = EMPTY_VIEW_WIDTH
    private var timeViewWidth = EMPTY_VIEW_WIDTH

    @IdRes
    private val textViewId: Int

    @IdRes
    private val timeViewId: Int

    private lateinit var textView: TextView
    private lateinit var timeView: View

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.FloatingTimeLayout,
            0,
            0
        )

        // The finally block recycles the typed array even if reading an attribute throws.
        try {
            textViewId = typedArray.getResourceId(
                R.styleable.FloatingTimeLayout_textView,
                UNDEFINED_RESOURCE_ID
            )
            timeViewId = typedArray.getResourceId(
                R.styleable.FloatingTimeLayout_timeView,
                UNDEFINED_RESOURCE_ID
            )
        } finally {
            typedArray.recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Both attributes must be set in XML, otherwise attaching fails at once.
        if (textViewId == UNDEFINED_RESOURCE_ID || timeViewId == UNDEFINED_RESOURCE_ID) {
            throw RuntimeException("app:textView and app:timeView attributes should be defined")
        }
        textView = findViewById(textViewId)
        timeView = findViewById(timeViewId)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The first super call has already measured the children, so their measured sizes and the
        // text line count are ready here.
        val (measuredWidth, measuredHeight) = getMeasuredWidthAndHeight(widthMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredHeight)

        // Measuring again with EXACTLY specs makes RelativeLayout use the computed size for itself
        // and its children.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // After RelativeLayout places the children, both are moved. Example: a width of 300,
        // paddingRight 8 and timeViewWidth 60 give the time view a span from 232 to 292.
        super.onLayout(changed, l, t, r, b)
        val leftTextView = paddingLeft
        val topTextView = paddingTop
        val rightTextView = textView.width + paddingLeft
        val bottomTextView = textView.height + paddingTop
        textView.layout(leftTextView, topTextView, rightTextView, bottomTextView)

        val leftTimeView = (r - l) - timeViewWidth - paddingRight
        val topTimeView = (b - t) - paddingBottom - timeViewHeight
        val rightTimeView = (r - l) - paddingRight
        val bottomTimeView = (b - t) - paddingBottom
        timeView.layout(leftTimeView, topTimeView, rightTimeView, bottomTimeView)
    }

    private fun getMeasuredWidthAndHeight(widthMeasureSpec: Int): Pair<Int, Int> {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = paddingTop + paddingBottom
        val contentWidth = width - paddingLeft - paddingRight

        val textViewLayoutParams = textView.layoutParams as LayoutParams
        val textViewWidth =
            textView.measuredWidth + textViewLayoutParams.leftMargin + textViewLayoutParams.rightMargin
        val textViewHeight =
            textView.measuredHeight + textViewLayoutParams.topMargin + textViewLayoutParams.bottomMargin
        val contentHeight = height + textViewHeight

        val timeViewLayoutParams = timeView.layoutParams as LayoutParams
        timeViewWidth =
            timeView.measuredWidth + timeViewLayoutParams.leftMargin + timeViewLayoutParams.rightMargin
        timeViewHeight =
            timeView.measuredHeight + timeViewLayoutParams.topMargin + timeViewLayoutParams.bottomMargin

        val lineCount = textView.lineCount
        val lastLineWidth = if (lineCount > 0) {
            textView.layout.getLineWidth(lineCount - 1).toInt()
        } else 0

        val resultWidth: Int
        val resultHeight: Int
        val paddingsWidth = paddingLeft + paddingRight

        if (lineCount > 1 && timeViewWidth + lastLineWidth < textView.measuredWidth) {
            // Если времени хватило бы на последней строке
            resultWidth = paddingsWidth + textViewWidth
            resultHeight = contentHeight
        } else if (lineCount > 1 && lastLineWidth + timeViewWidth > contentWidth) {
            // Если времени не хватило бы на последней строке
            resultWidth = paddingsWidth + textViewWidth
            resultHeight = contentHeight + timeViewHeight
        } else if (lineCount != 1 || timeViewWidth + textViewWidth <= contentWidth) {
            // Время ставится рядом с текстом
            resultWidth = paddingsWidth + textViewWidth + timeViewWidth
            resultHeight = contentHeight
        } else {
            // Если текст имеет единственную строку и время рядом не помещается
            resultWidth = paddingsWidth + textView.measuredWidth
            resultHeight = contentHeight + timeViewHeight
        }

        // Ширина не меньше доступной ширины родителя
        val parentWidth = getMeasuredParentWidth()
        // The width never falls below the parent's width; for example, a parent of 320 and a
        // result of 250 give 320.
        val measuredWidth = if (parentWidth > resultWidth) parentWidth else resultWidth
        return measuredWidth to resultHeight
    }

    private fun getMeasuredParentWidth(): Int {
        // Inside a RecyclerView this uses the width of the item at adapter position 0 if it is
        // laid out, which can be this view itself. Otherwise it uses the parent width less its
        // horizontal padding, or 0 with no parent.
        val first = (this.parent as? RecyclerView)
            ?.let { recyclerView -> recyclerView.layoutManager?.findViewByPosition(0) }
        if (first != null) {
            return first.measuredWidth
        }
        val second = (this.parent as? ViewGroup)
        if (second != null) {
            return second.measuredWidth - second.paddingLeft - second.paddingRight
        }
        return 0
    }
}

private const val EMPTY_VIEW_WIDTH = 0
/**
 * Default that getResourceId returns when an attribute is absent.
 */
private const val UNDEFINED_RESOURCE_ID = -1
