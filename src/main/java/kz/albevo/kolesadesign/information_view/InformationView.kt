/*
 * Horizontal row view that inflates an icon, title and description, then fills them from XML
 * attributes. Icon and background resources apply only when given, so the layout's defaults stay
 * otherwise. No setters exist, so content comes only from attributes.
 */
package kz.albevo.kolesadesign.information_view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kz.albevo.kolesadesign.R

class InformationView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val icon: ImageView
    private val title: TextView
    private val description: TextView

    init {
        inflate(context, R.layout.layout_information_view, this)
        orientation = HORIZONTAL
        // Match width and wrap height; a parent that assigns its own params when adding the view
        // overrides these.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        icon = findViewById(R.id.layout_information_icon)
        title = findViewById(R.id.layout_information_title)
        description = findViewById(R.id.layout_information_description)

        // Called after the lookups because it writes into all three child views.
        setupAttributes(attrs)
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        val typedArray =
                context.theme.obtainStyledAttributes(attrs, R.styleable.InformationView, 0, 0)
        try {
            // An absent title or description gives null, shown as empty text.
            title.text = typedArray.getString(R.styleable.InformationView_iv_title)
            description.text = typedArray.getString(R.styleable.InformationView_iv_description)
            // Zero is the default when the attribute is missing, meaning no icon was set.
            val iconRes = typedArray.getResourceId(R.styleable.InformationView_iv_icon, 0)
            if (iconRes != 0) {
                // Applied as the icon's background, not its image source.
                icon.setBackgroundResource(iconRes)
            }
            val background = typedArray.getResourceId(R.styleable.InformationView_iv_background, 0)
            // Zero leaves this row's own background untouched.
            if (background != 0) {
                setBackgroundResource(background)
            }
        } finally {
            // Recycling in finally frees the array even if a read throws.
            typedArray.recycle()
        }
    }
}
