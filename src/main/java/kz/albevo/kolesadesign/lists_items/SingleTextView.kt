/*
 * A single-line text row whose text and background come from XML attributes at construction. The
 * text and the click action can be changed afterwards through setText and setClickListener. init
 * inflates the layout first, then looks up the text view, then reads the attributes, because
 * reading the attributes writes into that view.
 */
package kz.albevo.kolesadesign.lists_items

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import kz.albevo.kolesadesign.R

class SingleTextView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val textView: TextView

    init {
        inflate(context, R.layout.layout_single_text_item_view, this)

        textView = findViewById(R.id.layout_single_text_item_view_text)

        setupAttributes(attrs)
    }

    fun setText(message: String) {
        textView.text = message
    }

    fun setClickListener(onClick: () -> Unit) {
        // Wraps the Kotlin function in a click listener; each call replaces the previous listener.
        setOnClickListener { onClick.invoke() }
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        // Reads only the attributes given on the view, with no default style attribute or style
        // resource.
        val typedArray: TypedArray =
            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.SingleTextView,
                0,
                0
            )
        try {
            val text: String? = typedArray.getString(R.styleable.SingleTextView_text)
            // A missing text attribute gives null, which leaves the text view empty.
            textView.text = text

            val typedValue: TypedValue = TypedValue()
            typedArray.getValue(R.styleable.SingleTextView_colorState, typedValue)
            val colorStateId: Int = typedValue.data

            val backgroundDrawableResId: Int =
                when (colorStateId) {
                    1 -> R.drawable.bg_blue_stroke
                    else -> R.drawable.bg_gray_border
                }
            setBackgroundResource(backgroundDrawableResId)
        } finally {
            // Recycled in finally so the typed array is released even if reading an attribute
            // throws.
            typedArray.recycle()
        }
    }
}
