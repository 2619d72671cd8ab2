/*
 * Compound step row that inflates layout_online_entry_step_item_view into itself, finds its icon,
 * title, subtitle and separator, then fills them from the DoubleTextStepView XML attributes. After
 * construction, callers can replace the text or icon, or hide the separator. Marking the step
 * green swaps in a green check icon and recolours the separator. The init block calls
 * setupAttributes last, because the views must be found before it writes to them.
 */
package kz.albevo.kolesadesign.online_entry

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.graphics.drawable.Drawable
import kz.albevo.kolesadesign.R

class DoubleTextStepView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val image: ImageView
    private val title: TextView
    private val subtitle: TextView
    private val separator: View

    init {
        // Attaching to this LinearLayout makes the layout's views children of this view, so the
        // findViewById calls below find them.
        inflate(context, R.layout.layout_online_entry_step_item_view, this)

        image = findViewById(R.id.layout_online_entry_step_item_view_image)
        title = findViewById(R.id.layout_online_entry_step_item_view_title)
        subtitle = findViewById(R.id.layout_online_entry_step_item_view_subtitle)
        separator = findViewById(R.id.layout_online_entry_step_item_view_separator)

        setupAttributes(attrs)
    }

    fun setTitle(titleString: String?) {
        this.title.text = titleString
    }

    fun setSubtitle(subtitleString: String?) {
        this.subtitle.text = subtitleString
    }

    fun setImage(drawable: Drawable) {
        this.image.setImageDrawable(drawable)
    }

    fun makeSeparatorGone() {
        // GONE removes the separator from layout as well as hiding it.
        this.separator.visibility = GONE
    }

    fun makeStepGreen() {
        this.image.setImageDrawable(resources.getDrawable(R.drawable.ic_small_ok_fill_green))
        this.separator.setBackgroundColor(resources.getColor(R.color.second_double_text_step_color))
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        // No default style attribute or style resource is passed, so values come only from the
        // tag, its style and the theme.
        val typedArray = context
            .theme
            .obtainStyledAttributes(attrs, R.styleable.DoubleTextStepView, 0, 0)

        try {
            val title = typedArray.getString(R.styleable.DoubleTextStepView_title)
            this.title.text = title

            val subtitle = typedArray.getString(R.styleable.DoubleTextStepView_subtitle)
            this.subtitle.text = subtitle

            val image = typedArray.getResourceId(R.styleable.DoubleTextStepView_icon, 0)

            // A missing icon attribute yields 0, so the early return keeps the image the layout
            // already shows.
            if (image == 0) {
                return
            }

            this.image.setImageDrawable(typedArray.resources.getDrawable(image))
        } finally {
            // The TypedArray must be recycled after use, and finally does this even on the early
            // return above.
            typedArray.recycle()
        }
    }
}
