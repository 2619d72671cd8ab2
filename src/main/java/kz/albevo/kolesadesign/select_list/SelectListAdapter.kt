/*
 * Turns a list of item data into rows. Each row is inflated from one layout and given the single
 * listener passed in, then rebound to the item at its position. Changes between submitted lists
 * are diffed with the given DiffUtil callback.
 */
package kz.albevo.kolesadesign.select_list

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.select_list.model.SelectListItemViewData
import kz.albevo.sdk.util.extension.view.inflate

internal class SelectListAdapter(
  private val listener: SelectItemClickListener
) : ListAdapter<SelectListItemViewData, SelectListViewHolder>(SelectListItemDiffUtil()) {

  /**
   * viewType is ignored, so every row uses the same layout and reports clicks to the same
   * listener.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectListViewHolder {
    return SelectListViewHolder(
      parent.inflate(R.layout.layout_select_list_item),
      listener
    )
  }

  override fun onBindViewHolder(holder: SelectListViewHolder, position: Int) {
    val viewData = getItem(position)
    holder.onBind(viewData)
  }
}
