/*
 * One segment of the FlexboxLayout-based SegmentView: a single-line text view, cut with an
 * ellipsis at the end and styled by R.style.SegmentItemView. Once attached to a window, it
 * stretches so that all segments share the row equally.
 */
package kz.albevo.kolesadesign.segment

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import kz.albevo.kolesadesign.R

private const val VIEW_WEIGHT = 1.0f

class SegmentItemView : TextView {

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)

    /**
     * createView uses this four-argument constructor to pass the default style resource.
     */
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    companion object {
        fun createView(
            context: Context,
            text: String,
            clickListener: OnClickListener
        ) = SegmentItemView(context, null, 0, R.style.SegmentItemView).apply {
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
            this.text = text
            setOnClickListener(clickListener)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        bindWidth()
    }

    /**
     * Zero width plus a flexGrow of 1 gives each item an equal share of the free space, e.g. three
     * items each take a third of the row. The cast requires a FlexboxLayout parent.
     */
    private fun bindWidth() {
        (layoutParams as FlexboxLayout.LayoutParams).apply {
            width = 0

            flexGrow = VIEW_WEIGHT

            layoutParams = this
        }
    }
}
