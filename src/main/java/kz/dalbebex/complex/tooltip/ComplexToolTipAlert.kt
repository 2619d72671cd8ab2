/*
 * A LinearLayout tooltip card inflated with a title, a description, a close icon and one arrow
 * image per ArrowSide. Its text comes from XML attributes at construction, or later from setText.
 * The stored arrow side decides which arrow later gravity and padding calls change, so
 * setArrowSide should be called first.
 */
package kz.dalbebex.complex.tooltip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kz.albevo.kolesadesign.utils.setTextAndVisibility
import kz.albevo.sdk.util.domain.model.Padding
import kz.albevo.sdk.util.extension.view.setPadding
import kz.albevo.sdk.util.extension.view.setVisible
import kz.dalbebex.R
import kz.albevo.kolesadesign.R as DesignR

class ComplexToolTipAlert @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val descriptionView: TextView
    private val arrowViewUp: ImageView
    private val arrowViewDown: ImageView
    private val closeView: ImageView

    /**
     * Defaults to Top, so gravity or padding set before setArrowSide goes to the upper arrow.
     */
    private var arrowSide: ArrowSide = ArrowSide.Top

    init {
        inflate(context, R.layout.layout_complex_tooltip_item_view, this)
        titleView = findViewById(R.id.layout_tooltip_dialog_title)
        descriptionView = findViewById(R.id.layout_tooltip_dialog_description)
        arrowViewUp = findViewById(R.id.layout_tooltip_dialog_arrow_up)
        arrowViewDown = findViewById(R.id.layout_tooltip_dialog_arrow_down)
        closeView = findViewById(R.id.layout_tooltip_dialog_close)

        // Runs after the lookups because it writes into the title and description views.
        setupAttributes(attrs)
    }

    fun setText(title: String, description: String) {
        titleView.text = title
        descriptionView.setTextAndVisibility(description)
    }

    fun setClickListener(onClick: View.OnClickListener) {
        // Covers the whole card; the close icon gets its own listener from setCloseClickListener.
        setOnClickListener(onClick)
    }

    fun setArrowSide(arrowSide: ArrowSide = ArrowSide.Top) {
        this.arrowSide = arrowSide
        // Only the arrow for the given side gets setVisible(true); the other arrow is not touched.
        when (arrowSide) {
            ArrowSide.Top -> arrowViewUp.setVisible(true)
            ArrowSide.Bottom -> arrowViewDown.setVisible(true)
        }
    }

    fun setArrowGravity(gravity: Int) {
        when (arrowSide) {
            // The cast needs LinearLayout params on the arrow; any other params type throws
            // ClassCastException.
            ArrowSide.Top -> (arrowViewUp.layoutParams as LayoutParams).gravity = gravity
            ArrowSide.Bottom -> (arrowViewDown.layoutParams as LayoutParams).gravity = gravity
        }
    }

    fun setArrowPadding(paddingStart: Int) {
        val padding = Padding(start = paddingStart)
        when (arrowSide) {
            ArrowSide.Top -> arrowViewUp.setPadding(padding)
            ArrowSide.Bottom -> arrowViewDown.setPadding(padding)
        }
    }

    fun setCloseClickListener(onClick: View.OnClickListener) {
        closeView.setOnClickListener(onClick)
    }

    fun setupAttributes(attrs: AttributeSet?) {
        context.theme.obtainStyledAttributes(
            attrs,
            DesignR.styleable.ToolTipAlert,
            0, 0
        ).apply {
            try {
                // Index 1 fills the title and index 0 the description; an unset attribute gives
                // null, which leaves that view empty.
                titleView.text = getString(1)
                descriptionView.text = getString(0)
            } finally {
                // Recycling in finally returns the TypedArray even when a read throws.
                recycle()
            }
        }
    }
}
