/*
 * Builds a labeled checkbox row on a ConstraintLayout. Construction reads the label and checkbox
 * drawable from XML attributes, inflates a layout, and binds its three children by index. The
 * whole row is the click target: each tap flips isCheckedState, pushes it to the inner checkbox
 * and the view's selected state, then notifies the change listener. The info icon's visibility
 * follows whether an info listener has been set.
 */
package kz.dalbebex.customviews.labeledcheck

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import kz.dalbebex.R
import kz.dalbebex.extensions.getStringOrResId
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.inflate
import kz.dalbebex.extensions.visible
import kz.dalbebex.utils.setDebouncedOnClickListener

// Child positions inside customview_labeled_check
private const val LABEL_TEXT_POSITION = 0

private const val INFO_IMAGE_VIEW_POSITION = 1

private const val CHECK_BOX_POSITION = 2

class LabeledCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Source of truth for toggling; onViewClick inverts this value rather than reading
     * checkBox.isChecked.
     */
    private var isCheckedState = false
    private var labelText: String = ""
    private var infoClickListener: InfoClickListener? = null
    private var checkChangeListener: LabeledCheckChangeListener = EmptyLabeledCheckChangeListener
    /**
     * Holds 0 until initStyledAttributes resolves it; initView applies it, so it must run
     * afterwards.
     */
    private var checkBoxDrawableRes = 0
    private lateinit var labelTextView: TextView
    private lateinit var infoImageView: ImageView
    private lateinit var checkBox: AppCompatCheckBox

    /**
     * Order is required: attributes must be read before initView applies labelText and the
     * drawable, and inflation must come first so getChildAt finds children.
     */
    init {
        initStyledAttributes(attrs)
        inflateView()
        initView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the reference is cleared; icon visibility is unchanged, so after reattach taps do
        // nothing until setUpInfoIcon is called again.
        infoClickListener = null
    }

    /**
     * Does not call checkChangeListener, so programmatic changes stay silent and only taps through
     * onViewClick are reported.
     */
    fun setCheckState(isChecked: Boolean) {
        isSelected = isChecked
        isCheckedState = isChecked
        checkBox.isChecked = isChecked
    }

    fun setLabel(text: String) {
        labelText = text
        labelTextView.text = text
    }

    fun setCheckChangeListener(labeledCheckChangeListener: LabeledCheckChangeListener?) {
        checkChangeListener = labeledCheckChangeListener ?: EmptyLabeledCheckChangeListener
    }

    /**
     * The info icon stays in its layout state until a listener is set here; a null listener hides it.
     */
    fun setUpInfoIcon(infoClickListener: InfoClickListener?) {
        this.infoClickListener = infoClickListener
        if (infoClickListener != null) infoImageView.visible() else infoImageView.gone()
    }

    private fun initView() {
        isClickable = true
        isFocusable = true
        setBackgroundResource(R.drawable.bg_multi_select_item)
        // The whole row handles taps, so a tap on the label or checkbox area toggles the state
        // too.
        setOnClickListener {
            onViewClick()
        }
        // These casts throw ClassCastException if the child order in customview_labeled_check
        // stops matching the position constants.
        labelTextView = getChildAt(LABEL_TEXT_POSITION) as TextView
        infoImageView = getChildAt(INFO_IMAGE_VIEW_POSITION) as ImageView
        infoImageView.setDebouncedOnClickListener {
            infoClickListener?.onInfoClicked()
        }
        checkBox = getChildAt(CHECK_BOX_POSITION) as AppCompatCheckBox
        checkBox.setButtonDrawable(checkBoxDrawableRes)
        labelTextView.text = labelText
        with(checkBox) {
            // With the checkbox neither clickable nor focusable, taps reach the parent, leaving
            // onViewClick as the only toggle path.
            isClickable = false
            isFocusable = false
        }
    }

    /**
     * Example: state false, tap → isCheckedState becomes true, setCheckState(true) updates views,
     * listener receives true.
     */
    private fun onViewClick() {
        isCheckedState = !isCheckedState
        setCheckState(isCheckedState)
        checkChangeListener.onCheckChanged(isCheckedState)
    }

    private fun inflateView() = inflate(R.layout.customview_labeled_check, true)

    private fun initStyledAttributes(attrs: AttributeSet?) {
        context.theme
            .obtainStyledAttributes(
                attrs,
                R.styleable.LabeledCheckBox,
                0, 0
            ).apply {
                try {
                    labelText = getStringOrResId(
                        context,
                        R.styleable.LabeledCheckBox_lcb_label_text
                    )
                    // Falls back to the default checkbox drawable when lcb_checkbox_src is not set
                    // in XML.
                    checkBoxDrawableRes = getResourceId(
                        R.styleable.LabeledCheckBox_lcb_checkbox_src,
                        R.drawable.bg_customview_check_with_text_filed_checkbox
                    )
                } finally {
                    // In finally, so the TypedArray is recycled even when an attribute read
                    // throws.
                    recycle()
                }
            }
    }
}
