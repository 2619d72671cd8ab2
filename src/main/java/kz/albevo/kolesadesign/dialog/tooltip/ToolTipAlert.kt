/*
 * A compound tooltip view: the constructor inflates a layout into this LinearLayout, caches its
 * child views, then fills the title and description from XML attributes, after which setText and
 * the listener setters update it from code.
 */
package kz.albevo.kolesadesign.dialog.tooltip

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.utils.setTextAndVisibility

class ToolTipAlert @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val descriptionView: TextView
    private val arrowView: ImageView
    private val closeView: ImageView

    init {
        inflate(context, R.layout.layout_tooltip_item_view, this)
        // These lookups must follow inflate, since the ids exist only once the layout is attached
        // to this view.
        titleView = findViewById(R.id.layout_tooltip_dialog_title)
        descriptionView = findViewById(R.id.layout_tooltip_dialog_description)
        arrowView = findViewById(R.id.layout_tooltip_dialog_arrow)
        closeView = findViewById(R.id.layout_tooltip_dialog_close)
        setupAttributes(attrs)
    }

    fun setText(title: String, description: String) {
        titleView.text = title
        descriptionView.setTextAndVisibility(description)
    }

    fun setClickListener(onClick: OnClickListener) {
        setOnClickListener(onClick)
    }

    fun setCloseClickListener(onClick: OnClickListener) {
        // Only the close icon gets this listener, while setClickListener covers the whole view.
        closeView.setOnClickListener(onClick)
    }

    fun setupAttributes(attrs: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ToolTipAlert,
            0, 0
        )

        try {
            titleView.text = typedArray.getString(R.styleable.ToolTipAlert_title)

            descriptionView.text = typedArray.getString(R.styleable.ToolTipAlert_description)
        } finally {
            // The TypedArray is recycled in finally so it is returned even if a lookup throws; a
            // missing attribute yields null, which leaves the text empty.
            typedArray.recycle()
        }
    }
}
