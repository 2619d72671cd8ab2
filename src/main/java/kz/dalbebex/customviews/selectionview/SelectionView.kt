/*
 * A clickable ConstraintLayout that shows a label, an optional sub-label, and either an arrow or
 * the chosen values with a clear icon. Construction inflates the layout, binds the child views by
 * index, reads XML attributes, then resets to the empty state. Setting a selection swaps the arrow
 * and sub-label for the selection text. Clearing swaps them back and notifies the listener. Taps
 * on the view go to the listener, and taps on the clear icon clear the selection.
 */
package kz.dalbebex.customviews.selectionview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.setVisible
import kz.albevo.sdk.util.extension.view.show
import kz.dalbebex.R
import kz.dalbebex.extensions.getStringOrResId
import kz.dalbebex.extensions.inflate

/**
 * This class simply contains logic of hiding and showing each part of this view.
 */
class SelectionView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    // Bound by child index in initView, so the layout's child order must match the position
    // constants below.
    private lateinit var arrowImageView: ImageView
    private lateinit var labelTextView: TextView
    private lateinit var selectionClearImageView: ImageView
    private lateinit var selectionLabelTextView: TextView
    private lateinit var subLabelTextView: TextView
    private var subLabelEnabled = false
    // Passing null to setClickListener restores this no-op default, so callbacks need no null
    // checks.
    private var selectionListener: SelectionListener = EmptySelectionListener

    // When false, showSelection keeps the clear icon hidden and hideArrow does nothing, so the
    // arrow stays visible beside a selection.
    private var isClearIconVisible = true

    private val selectedValues = mutableListOf<SelectedValueViewData>()

    // Order matters: initView needs the inflated children, and the later steps write to the views
    // it binds.
    init {
        inflateView()
        initView()
        initStyledAttributes(attrs)
        initSelection()
        // selectedValues is still empty here, so this ends in clearSelection, which reaches only
        // the no-op listener.
        updateSelectionView()
    }

    fun setClickListener(listener: SelectionListener?) {
        selectionListener = listener ?: EmptySelectionListener
    }

    fun setLabel(label: String) {
        labelTextView.text = label
    }

    // With no argument it reapplies the current text to re-evaluate visibility; blank or
    // whitespace-only text turns the sub-label off.
    fun setSubLabel(subLabel: String = subLabelTextView.text.toString()) {
        subLabelTextView.text = subLabel
        setSubLabelVisibility(subLabel.isNotBlank())
    }

    fun setClearIconVisibility(isVisible: Boolean) {
        isClearIconVisible = isVisible
    }

    // An empty list, or a first value equal to the sub-label text, clears instead; items "A" and
    // "B" display "A, B".
    fun setSelection(selectedItems: List<SelectedValueViewData>) {
        val firstItem = selectedItems.firstOrNull()
        if (firstItem != null && firstItem.value != subLabelTextView.text) {
            selectionLabelTextView.text = getSelectionLabel(selectedItems)
            setSubLabelVisibility(false)
            showSelection()
            hideArrow()
        } else {
            clearSelection()
        }
    }

    // A blank value leaves the view unchanged rather than clearing it.
    fun setSelection(selectedItem: SelectedValueViewData) {
        val selectionLabel = selectedItem.value
        if (selectionLabel.isNotBlank()) {
            selectionLabelTextView.text = selectedItem.value.trim()
            setSubLabelVisibility(false)
            showSelection()
            hideArrow()
        }
    }

    // Notifies the listener even when nothing was selected; the clear icon's tap also lands here.
    fun clearSelection() {
        selectionListener.onViewClear()
        selectedValues.clear()
        hideSelection()
        showArrow()
    }

    private fun setSubLabelVisibility(isVisible: Boolean) {
        subLabelTextView.setVisible(isVisible)
        subLabelEnabled = isVisible
    }

    private fun updateSelectionView() {
        setSubLabel()
        if (selectedValues.isEmpty()) {
            clearSelection()
        } else {
            setSelection(selectedValues)
        }
    }

    // Trims only the joined result, so [" A", "B "] becomes " A, B " and then "A, B".
    private fun getSelectionLabel(selectedItems: List<SelectedValueViewData>) = buildString {
        selectedItems.forEachIndexed { index, selectedValueViewData ->
            append(selectedValueViewData.value)
            if (selectedItems.lastIndex != index) {
                append(COMMA_SEPARATOR)
            }
        }
    }.trim()

    private fun onSelectionViewClick() {
        selectionListener.onViewClick()
    }

    private fun hideArrow() {
        if (!isClearIconVisible) return
        subLabelTextView.gone()
        arrowImageView.hide()
    }

    private fun showArrow() {
        subLabelTextView.show()
        arrowImageView.show()
    }

    private fun hideSelection() {
        selectionLabelTextView.gone()
        selectionClearImageView.hide()
    }

    private fun showSelection() {
        selectionLabelTextView.show()
        if (isClearIconVisible) {
            selectionClearImageView.show()
        }
    }

    private fun initSelection() {
        hideSelection()
        selectionClearImageView.setOnClickListener { clearSelection() }
    }

    private fun initView() {
        // If the layout's children change order or type, these `as` casts throw.
        labelTextView = getChildAt(LABEL_TEXT_POSITION) as TextView
        subLabelTextView = getChildAt(SUB_LABEL_TEXT_POSITION) as TextView
        arrowImageView = getChildAt(ARROW_IMAGE_POSITION) as ImageView
        selectionLabelTextView = getChildAt(SELECTION_LABEL_TEXT_POSITION) as TextView
        selectionClearImageView = getChildAt(SELECTION_CLEAR_IMAGE_POSITION) as ImageView
        // The whole layout is clickable and forwards taps to onViewClick.
        setOnClickListener { onSelectionViewClick() }
    }

    private fun inflateView() = inflate(R.layout.customview_selection_view, true)

    private fun initStyledAttributes(attrs: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SelectionView,
            0, 0
        )
        try {
            // Indices into R.styleable.SelectionView
            labelTextView.text =
                typedArray.getStringOrResId(context, 0)
            // updateSelectionView later reapplies this text through setSubLabel(), which sets the
            // visibility and overwrites the flag read just below.
            subLabelTextView.text =
                typedArray.getStringOrResId(context, 2)
            subLabelEnabled =
                typedArray.getBoolean(1, false)
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            typedArray.recycle()
        }
    }
}

/**
 * Must match the child order in customview_selection_view.
 */
private const val LABEL_TEXT_POSITION: Int = 0
private const val SUB_LABEL_TEXT_POSITION: Int = 1
private const val ARROW_IMAGE_POSITION: Int = 2
private const val SELECTION_LABEL_TEXT_POSITION: Int = 3
private const val SELECTION_CLEAR_IMAGE_POSITION: Int = 4

private const val COMMA_SEPARATOR = ", "
