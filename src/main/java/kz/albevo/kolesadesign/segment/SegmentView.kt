/*
 * A segmented control built on FlexboxLayout. submitItems turns SegmentViewData into evenly spaced
 * SegmentItemView children and selects the active index. Taps return through onClick, which moves
 * the single selection and reports the new position to the OnSegmentSelectListener. selectedIndex
 * mirrors the selected child and is the only value kept in SegmentViewSavedState. The listener is
 * dropped when the view detaches, so after reattaching it must be set again to receive taps.
 */
package kz.albevo.kolesadesign.segment

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.segment.model.SegmentViewData
import kz.albevo.kolesadesign.segment.model.SegmentViewItemData
import kz.albevo.kolesadesign.segment.model.SegmentViewSavedState
import kz.albevo.sdk.util.extension.view.setPadding

class SegmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr), View.OnClickListener {

    companion object {
        fun createView(
            context: Context,
            segmentSelectListener: OnSegmentSelectListener
        ) = SegmentView(context).apply {
            setOnSegmentSelectListener(segmentSelectListener)
        }
    }

    private var segmentSelectListener: OnSegmentSelectListener? = null
    private var viewItems = listOf<SegmentItemView>()
    /**
     * Position in viewItems of the selected item. It stays 0 until items are submitted.
     */
    private var selectedIndex = 0

    val selectedSegmentIndex: Int
        get() = selectedIndex


    init {
        setBackgroundResource(R.drawable.bg_layout_segment)
        setPadding(resources.getDimensionPixelSize(R.dimen.margin_2x))
        justifyContent = JustifyContent.SPACE_EVENLY
    }

    /**
     * Foreign views and taps on the current item are ignored, so the listener hears only real
     * changes.
     */
    override fun onClick(itemView: View) {
        if (itemView !in viewItems) return

        if (itemView.isSelected) return

        selectItem(itemView)

        segmentSelectListener?.onSegmentSelect(viewItems.indexOf(itemView))
    }

    /**
     * Only the selected index is saved; restore skips the selection if items have not been
     * resubmitted yet or fewer items exist than at save time.
     */
    override fun onSaveInstanceState(): Parcelable? {
        // When the superclass returns no state, this view saves none of its own either.
        val superParcellable = super.onSaveInstanceState() ?: return null

        val segmentSavedState = SegmentViewSavedState(superParcellable)
        segmentSavedState.selectedIndex = selectedIndex

        return segmentSavedState
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // The cast expects the object built by onSaveInstanceState above. Any other Parcelable
        // type throws ClassCastException.
        val segmentSavedState = state as SegmentViewSavedState

        super.onRestoreInstanceState(segmentSavedState.superState)

        selectedIndex = segmentSavedState.selectedIndex

        if (selectedIndex in viewItems.indices) selectItem(selectedIndex)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        segmentSelectListener = null
    }

    /**
     * Replaces all children. activeSegmentIndex must index into the new segments, otherwise
     * selectItem throws.
     */
    fun submitItems(segmentViewData: SegmentViewData) {
        clearChildViews()

        viewItems = segmentViewData.segments.map(::mapItemView)

        viewItems.forEach {
            addView(it)
        }

        selectItem(segmentViewData.activeSegmentIndex)
    }

    fun setOnSegmentSelectListener(onSegmentSelectListener: OnSegmentSelectListener?) {
        this.segmentSelectListener = onSegmentSelectListener
    }

    /**
     * Listeners are detached from the old items before they are removed, so discarded views stop
     * calling onClick.
     */
    private fun clearChildViews() {
        viewItems.forEach { it.setOnClickListener(null) }

        removeAllViews()

        viewItems = listOf()
    }

    private fun unSelectAll() {
        viewItems.forEach { it.isSelected = false }
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside viewItems, which is why restore checks
     * the range first.
     */
    private fun selectItem(index: Int) {
        selectItem(viewItems[index])
    }

    /**
     * Every item is cleared before one is set, which keeps at most one item selected.
     * selectedIndex is then read back from the list position.
     */
    private fun selectItem(itemView: View) {
        unSelectAll()

        itemView.isSelected = true

        selectedIndex = viewItems.indexOf(itemView)
    }

    /**
     * Passing this view as the click listener routes every item's taps to onClick.
     */
    private fun mapItemView(value: SegmentViewItemData): SegmentItemView {
        val view = SegmentItemView.createView(
            context = context,
            text = value.text,
            clickListener = this
        )

        return view
    }
}
