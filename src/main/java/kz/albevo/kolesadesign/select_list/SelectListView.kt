/*
 * Fills its parent with a vertical list of selectable rows, with inset dividers between them.
 * Callers push items through setData and register a listener. A row click goes from the view
 * holder to the adapter's listener, which is this view, and this view passes it on to the
 * registered listener.
 */
package kz.albevo.kolesadesign.select_list

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.select_list.model.SelectListItemViewData
import kz.albevo.kolesadesign.utils.BottomLineDividerDecoration
import kz.albevo.sdk.util.extension.getDrawableCompat

class SelectListView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SelectItemClickListener {

  private var listener: SelectItemClickListener? = null

  /**
   * The adapter holds this view as its listener, so a listener set later still receives clicks
   * without rebuilding the adapter.
   */
  private val selectListAdapter: SelectListAdapter = SelectListAdapter(this)
  private val recyclerView: RecyclerView

  init {
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    recyclerView = RecyclerView(context).also {
      it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
      it.adapter = selectListAdapter
      // The divider starts 16x padding in from the left and is not drawn after the last row.
      it.addItemDecoration(BottomLineDividerDecoration(
        dividerDrawable = context.getDrawableCompat(R.drawable.list_divider),
        paddingLeft = context.resources.getDimensionPixelOffset(R.dimen.padding_16x),
        shouldShowLastDivider = false
      ))
    }
    addView(recyclerView)
  }

  fun setData(items: List<SelectListItemViewData>) {
    // ListAdapter compares the new list with the current one and only updates the rows that
    // changed. Submitting the same list instance again has no effect, so a changed list must be a
    // new list.
    selectListAdapter.submitList(items)
  }

  fun setOnSelectItemClickListener(listener: SelectItemClickListener) {
    this.listener = listener
  }

  /**
   * A click that happens before a listener is set is dropped.
   */
  override fun onSelectItemClicked(data: SelectListItemViewData) {
    listener?.onSelectItemClicked(data)
  }
}
