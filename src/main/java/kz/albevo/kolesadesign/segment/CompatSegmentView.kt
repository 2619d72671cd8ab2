/*
 * A vertical segmented control: an optional label above a row of CompatSegmentItemView items, at
 * most one of them selected. submitItems rebuilds the row from SegmentViewData and selects its
 * active index. Taps on items come back through onClick, which moves the selection and reports the
 * new position to the OnSegmentSelectListener. selectedIndex and labelText mirror the views and
 * are saved and restored through SegmentViewSavedState. The label comes from the
 * SegmentView_labelText XML attribute or from setLabelText, and null hides it.
 */
package kz.albevo.kolesadesign.segment

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.segment.model.SegmentViewData
import kz.albevo.kolesadesign.segment.model.SegmentViewItemData
import kz.albevo.kolesadesign.segment.model.SegmentViewSavedState
import kz.albevo.sdk.util.extension.view.setPadding

private const val DEFAULT_WEIGHT = 1.0f
private const val NO_WIDTH = 0

class CompatSegmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    companion object {
        fun createView(
            context: Context,
            segmentSelectListener: OnSegmentSelectListener
        ) = CompatSegmentView(context).apply {
            setOnSegmentSelectListener(segmentSelectListener)
        }
    }

    private val labelTextView: TextView
    private val segmentItemsContainer: LinearLayout

    /**
     * Null hides the label view. The value is filled from XML in init or set through setLabelText.
     */
    private var labelText: String? = null

    private var segmentSelectListener: OnSegmentSelectListener? = null
    private var viewItems = listOf<CompatSegmentItemView>()
    /**
     * Position in viewItems of the selected item. It stays 0 until items are submitted.
     */
    private var selectedIndex = 0

    /**
     * The layout must be inflated before the findViewById calls. setupAttributes must run before
     * updateLabel so that a label given in XML is shown.
     */
    init {
        View.inflate(context, R.layout.segment_view, this)
        orientation = VERTICAL

        labelTextView = findViewById(R.id.segment_view_label_text)
        segmentItemsContainer = findViewById(R.id.segment_view_segment_items_container)

        segmentItemsContainer.setBackgroundResource(R.drawable.bg_layout_segment)
        segmentItemsContainer.setPadding(resources.getDimensionPixelSize(R.dimen.margin_2x))

        setupAttributes(attrs)

        updateLabel()
    }

    /**
     * Foreign views and taps on the already selected item are ignored, so the listener fires only
     * on a real change of selection.
     */
    override fun onClick(itemView: View) {
        if (itemView !in viewItems) return

        if (itemView.isSelected) return

        selectItem(itemView)

        // The index is the item's list position, e.g. tapping the third of three items reports 2.
        segmentSelectListener?.onSegmentSelect(viewItems.indexOf(itemView))
    }

    override fun onSaveInstanceState(): Parcelable? {
        // When the superclass returns no state, this view saves none of its own either.
        val superParcellable = super.onSaveInstanceState() ?: return null

        val segmentSavedState = SegmentViewSavedState(superParcellable)
        segmentSavedState.selectedIndex = selectedIndex

        segmentSavedState.labelText = labelText

        return segmentSavedState
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // The cast expects the object built by onSaveInstanceState above. Any other Parcelable
        // type throws ClassCastException.
        val segmentSavedState = state as SegmentViewSavedState

        super.onRestoreInstanceState(segmentSavedState.superState)

        selectedIndex = segmentSavedState.selectedIndex

        // Going through setLabelText also updates the label's visibility, not just the stored
        // text.
        setLabelText(segmentSavedState.labelText)

        // Skipped if items have not been submitted yet or fewer items exist than at save time.
        if (selectedIndex in viewItems.indices) selectItem(selectedIndex)
    }

    fun setLabelText(labelText: String?) {
        this.labelText = labelText
        updateLabel()
    }

    /**
     * With hasRegularWeight, each item gets zero width and weight 1, so items split the row
     * equally whatever their text length. Otherwise an item is added with the container's default
     * params, and bindWidth sets its weight to 1 on attach.
     */
    fun submitItems(
        segmentViewData: SegmentViewData,
        hasRegularWeight: Boolean = false
    ) {
        clearChildViews()

        viewItems = segmentViewData.segments.map(::mapItemView)

        viewItems.forEach {
            if (hasRegularWeight) {
                segmentItemsContainer.addView(it, LayoutParams(NO_WIDTH, LayoutParams.WRAP_CONTENT, DEFAULT_WEIGHT))
            } else {
                segmentItemsContainer.addView(it)
            }
        }

        // activeSegmentIndex must lie within the new segments. An out-of-range index, or an empty
        // list, throws from selectItem.
        selectItem(segmentViewData.activeSegmentIndex)
    }

    fun setOnSegmentSelectListener(onSegmentSelectListener: OnSegmentSelectListener?) {
        this.segmentSelectListener = onSegmentSelectListener
    }

    /**
     * Changes the selection without calling the listener, unlike a tap. The index must be a valid
     * position in the submitted items.
     */
    fun selectItem(index: Int) {
        selectItem(viewItems[index])
    }

    private fun updateLabel() {
        labelText?.let {
            labelTextView.text = it
            labelTextView.visibility = View.VISIBLE
        } ?: run {
            labelTextView.visibility = View.GONE
        }
    }

    /**
     * Listeners are detached from the old items before they are removed, so discarded views no
     * longer call back into this control.
     */
    private fun clearChildViews() {
        viewItems.forEach { it.setOnClickListener(null) }

        segmentItemsContainer.removeAllViews()

        viewItems = listOf()
    }

    private fun unSelectAll() {
        viewItems.forEach { it.isSelected = false }
    }

    /**
     * Every item is cleared before one is set, which keeps at most one item selected.
     */
    private fun selectItem(itemView: View) {
        unSelectAll()

        itemView.isSelected = true

        selectedIndex = viewItems.indexOf(itemView)
    }

    /**
     * Passing this view as the click listener routes every item's taps to onClick.
     */
    private fun mapItemView(value: SegmentViewItemData): CompatSegmentItemView {
        return CompatSegmentItemView.createView(context, value.text, this)
    }

    /**
     * Without attrs, as for views created in code, nothing is read and labelText stays null. The
     * TypedArray is recycled after the read.
     */
    private fun setupAttributes(attrs: AttributeSet?) {
        val typedValue = attrs ?: return

        context.theme.obtainStyledAttributes(typedValue, R.styleable.SegmentView, 0, 0).apply {
            labelText = getString(R.styleable.SegmentView_labelText)
            recycle()
        }
    }
}
