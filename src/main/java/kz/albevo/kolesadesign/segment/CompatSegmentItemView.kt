/*
 * A text view that serves as one segment inside a LinearLayout row of CompatSegmentView.
 * createView sets its text and click handler. Its look (background, centred text, vertical
 * padding, text size and colour) and its weight of 1 are applied only once it is attached to a
 * window.
 */
package kz.albevo.kolesadesign.segment

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import kz.albevo.kolesadesign.R

private const val VIEW_WEIGHT = 1.0f

class CompatSegmentItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        fun createView(
            context: Context,
            text: String,
            clickListener: OnClickListener
        ) = CompatSegmentItemView(context).apply {
            setText(text)
            setOnClickListener(clickListener)
        }
    }

    /**
     * The styling runs on every attach and overwrites any padding, text size or colour set before
     * attaching. bindWidth needs the layout params that the parent assigns when the view is added,
     * so it cannot run in the constructor.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        bindWidth()

        setBackgroundResource(R.drawable.bg_item_segment)
        gravity = Gravity.CENTER_HORIZONTAL
        isClickable = true
        setPadding(
            0,
            resources.getDimension(R.dimen.margin_9x).toInt(),
            0,
            resources.getDimension(R.dimen.margin_9x).toInt()
        )
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_16x))
        setTextColor(ContextCompat.getColor(context, R.color.text_primary))
    }

    /**
     * The cast means the parent must be a LinearLayout. Reassigning layoutParams makes the parent
     * lay the view out again with weight 1.
     */
    private fun bindWidth() {
        (layoutParams as LinearLayout.LayoutParams).apply {
            weight = VIEW_WEIGHT
            layoutParams = this
        }
    }
}
