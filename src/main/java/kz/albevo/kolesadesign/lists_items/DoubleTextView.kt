/*
 * A list row that shows a title and a subtitle from an inflated layout, with a background that
 * marks one of two states. At construction, the colorState attribute picks the starting
 * background. Later, setState switches it between the gray-border and blue-stroke drawables. The
 * title and subtitle can also be replaced later.
 */
package kz.albevo.kolesadesign.lists_items

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import kz.albevo.kolesadesign.R

@Deprecated("View system is deprecated, consider switching to the Compose equivalent")
class DoubleTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleTextView: TextView
    private val subtitleTextView: TextView

    init {
        inflate(context, R.layout.layout_double_text_item_view, this)

        titleTextView = findViewById(R.id.layout_double_text_item_view_title)
        subtitleTextView = findViewById(R.id.layout_double_text_item_view_subtitle)

        setupAttributes(attrs)
    }

    fun setTitle(title: String?) {
        titleTextView.text = title
    }

    fun setSubtitle(subtitle: String?) {
        subtitleTextView.text = subtitle
    }

    /**
     * The lambda is wrapped in a listener on the whole row, and the clicked view is discarded.
     */
    fun setClickListener(onClick: () -> Unit) {
        setOnClickListener {
            onClick()
        }
    }

    /**
     * TransparentState gives the same drawable as colorState 0, and FilledState gives the same as
     * 1.
     */
    fun setState(state: DoubleTextViewState) {
        when (state) {
            is DoubleTextViewState.TransparentState -> setBackgroundResource(R.drawable.bg_gray_border)
            is DoubleTextViewState.FilledState -> setBackgroundResource(R.drawable.bg_blue_stroke)
        }
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.DoubleTextView, 0, 0)
        try {
            typedArray.apply {
                val title = getString(R.styleable.DoubleTextView_title)
                titleTextView.text = title

                val subtitle = getString(R.styleable.DoubleTextView_subtitle)
                subtitleTextView.text = subtitle
                // Only a data value of 1 selects the blue stroke. Any other value falls to the
                // gray border, including the case where the attribute is missing.
                val tv = TypedValue()
                getValue(R.styleable.DoubleTextView_colorState, tv)
                this@DoubleTextView.setBackgroundResource(when (tv.data) {
                    0 -> R.drawable.bg_gray_border
                    1 -> R.drawable.bg_blue_stroke
                    else -> R.drawable.bg_gray_border
                })
            }
        } finally {
            typedArray.recycle()
        }
    }

}
