/*
 * Shows one item's title, subtitle and check icon in a row, and reports each tap with the item
 * that was bound last.
 */
package kz.albevo.kolesadesign.select_list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.select_list.model.SelectListItemViewData
import kz.albevo.kolesadesign.utils.setTextAndVisibility
import kz.albevo.sdk.util.extension.view.setVisible

internal class SelectListViewHolder(
  itemView: View,
  private val listener: SelectItemClickListener
) : RecyclerView.ViewHolder(itemView) {

  private val title: TextView = itemView.findViewById(R.id.layout_select_list_item_title)
  private val subtitle: TextView = itemView.findViewById(R.id.layout_select_list_item_subtitle)
  private val selectedIcon: View = itemView.findViewById(R.id.layout_select_list_item_selected_icon)
  /**
   * Reading this before the first onBind throws an exception.
   */
  private var viewData: SelectListItemViewData by Delegates.notNull()

  init {
    // viewData is read when the click happens, so a recycled row reports its current item, not the
    // one it first showed.
    itemView.setOnClickListener { listener.onSelectItemClicked(viewData) }
  }

  fun onBind(viewData: SelectListItemViewData) {
    this.viewData = viewData
    // isSelected sets both the row's selected state and whether the check icon is visible.
    itemView.isSelected = viewData.isSelected
    title.setTextAndVisibility(viewData.title)
    subtitle.setTextAndVisibility(viewData.subtitle)
    selectedIcon.setVisible(viewData.isSelected)
  }
}
