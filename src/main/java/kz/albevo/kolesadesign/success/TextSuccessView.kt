/*
 * Shows a message in a view inflated from layout_success_view. The text comes from the mainText
 * XML attribute at construction time, and setText can replace it later.
 */
package kz.albevo.kolesadesign.success

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import kz.albevo.kolesadesign.R

class TextSuccessView @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val textView: TextView

    init {
        // The layout is attached to this view, so findViewById on the next line searches the
        // inflated children. textView must be assigned before setupAttributes, which writes to it.
        inflate(context, R.layout.layout_success_view, this)
        textView = findViewById(R.id.layout_success_view_text)
        setupAttributes(attrs)
    }

    fun setText(message: String) {
        textView.text = message
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.TextSuccessView,
            0, 0)
        // If mainText is absent, getString returns null and the text view is left empty.
        textView.text = typedArray.getString(R.styleable.TextSuccessView_mainText)
        // The TypedArray must be recycled after reading so it goes back to the pool.
        typedArray.recycle()

    }
}
