/*
 * Segmented tab bar: a list of items becomes equally wide text tabs inside an inner row, and the
 * tab whose item id matches the selection gets a background and an elevation. Each tab keeps its
 * item in its tag, which setSelectedItem reads back to compare ids. A click moves the highlight
 * and then notifies one listener, which is dropped when the view detaches.
 */
package kz.albevo.kolesadesign.buttons.tabs

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.utils.setTextSizeDimen
import kz.albevo.sdk.util.extension.getColorCompat
import kz.albevo.sdk.util.extension.view.inflateToRoot

private const val NO_WIDTH = 0
private const val NO_ELEVATION = 0f
private const val NO_DRAWABLE_RES_ID = 0

private const val DEFAULT_WEIGHT = 1f

class TabButtonsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val defaultTextColor: Int = context.getColorCompat(R.color.text_primary)
    private val selectedElevation: Float = resources.getDimensionPixelSize(R.dimen.elevation_6x).toFloat()

    private val rootLayout: LinearLayout
    /**
     * Tabs in display order; removal and selection touch only these, so other children of
     * rootLayout stay.
     */
    private var itemViews: List<View> = emptyList()
    private var selectListener: ((TabButtonsViewItem) -> Unit)? = null

    init {
        inflateToRoot(R.layout.layout_tab_buttons)
        rootLayout = findViewById(R.id.layout_tab_buttons_root)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detaching, clicks still move the highlight but notify nobody until setData
        // supplies a listener again.
        selectListener = null
    }

    /**
     * Items are bound before the selection is applied, so selectedId is matched against the new
     * tabs, which start unhighlighted. Null arguments keep the current items, highlight and
     * listener.
     */
    fun setData(
        items: List<TabButtonsViewItem>? = null,
        selectedId: Int? = null,
        selectListener: ((TabButtonsViewItem) -> Unit)? = null
    ) {
        items?.let { bindItems(it) }
        selectedId?.let { setSelectedItem(it) }
        selectListener?.let { this.selectListener = it }
    }

    /**
     * Removes the previously bound tabs before adding the new ones, so calling this again
     * replaces the set. Only the newest set stays tracked in itemViews for selection.
     */
    private fun bindItems(items: List<TabButtonsViewItem>) {
        itemViews.forEach { view -> rootLayout.removeView(view) }
        itemViews = items.map { item -> createItemView(item) }
        // Zero width with weight 1 splits the row equally: three tabs in a 300 px row get 100 px
        // each.
        itemViews.forEach { view ->
            rootLayout.addView(
                view,
                LayoutParams(NO_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT, DEFAULT_WEIGHT)
            )
        }
    }

    private fun createItemView(item: TabButtonsViewItem): TextView {
        val itemView = TextView(context).apply {
            // setSelectedItem casts this tag back to the item, so it must always be set.
            tag = item
            text = item.label
            gravity = Gravity.CENTER
            setTextColor(defaultTextColor)
            setTextSizeDimen(R.dimen.text_size_16x)

            // The listener runs after the highlight has moved, and it fires even when the tab is
            // already selected.
            setOnClickListener {
                setSelectedItem(item.id)
                selectListener?.invoke(item)
            }
        }
        return itemView
    }

    /**
     * Every tab is compared: an id matching no item clears all highlights, and duplicate ids
     * highlight each matching tab.
     */
    private fun setSelectedItem(itemId: Int) {
        itemViews.forEach { view ->
            val viewItem = view.tag as TabButtonsViewItem
            if (viewItem.id == itemId) {
                view.setBackgroundResource(R.drawable.bg_layout_tab_buttons_item)
                view.setElevationCompat(selectedElevation)
            } else {
                // Resource id 0 removes the background entirely.
                view.setBackgroundResource(NO_DRAWABLE_RES_ID)
                view.setElevationCompat(NO_ELEVATION)
            }
        }
    }

    private fun View.setElevationCompat(elevation: Float) {
        this.elevation = elevation
    }
}
