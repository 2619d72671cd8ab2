/*
 * A clickable row with a label and an arrow image. The constructor inflates the layout, binds both
 * children by index and then applies the label from XML attributes. Callers toggle the arrow with
 * setParentState and receive row clicks through a LabeledSelectClickListener.
 */
package kz.dalbebex.customviews.labeledselect

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import kz.albevo.sdk.util.extension.view.setVisible
import kz.dalbebex.R
import kz.dalbebex.extensions.getStringOrResId
import kz.dalbebex.extensions.inflate

class LabeledSelect : ConstraintLayout {

    /**
     * This field has no default, so setClickListener must be called before the row is first
     * clicked, because onViewClick reads it.
     */
    private lateinit var clickListener: LabeledSelectClickListener
    private lateinit var labelTextView: TextView
    private lateinit var arrowImageView: ImageView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The order matters: the children exist only after inflateView, and initStyledAttributes
     * writes to labelTextView, which initView assigns.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateView()
        initView()
        initStyledAttributes(attrs)
    }

    fun setParentState(hasChildren: Boolean) {
        arrowImageView.setVisible(hasChildren)
    }

    fun setLabel(text: String) {
        labelTextView.text = text
    }

    fun setClickListener(labeledCheckChangeListener: LabeledSelectClickListener) {
        clickListener = labeledCheckChangeListener
    }

    private fun initView() {
        setOnClickListener {
            onViewClick()
        }
        // Children are taken by position, so the layout must hold the label TextView at index 0
        // and the arrow ImageView at index 1.
        labelTextView = getChildAt(LABEL_TEXT_POSITION) as TextView
        arrowImageView = getChildAt(ARROW_IMAGE_POSITION) as ImageView
    }

    private fun onViewClick() {
        clickListener.onSelectClicked()
    }

    private fun inflateView() = inflate(R.layout.customview_labeled_select, true)

    private fun initStyledAttributes(attrs: AttributeSet?) {
        val styledAttributes = context.theme.obtainStyledAttributes(attrs, R.styleable.LabeledSelect, 0, 0)

        try {
            // Reads LabeledSelect styleable index 0; recycle runs in finally even if this read
            // throws.
            labelTextView.text = styledAttributes.getStringOrResId(context, 0)
        } finally {
            styledAttributes.recycle()
        }
    }
}

private const val LABEL_TEXT_POSITION = 0

private const val ARROW_IMAGE_POSITION = 1
