package kz.albevo.kolesadesign.select_list

import androidx.recyclerview.widget.DiffUtil

import kz.albevo.kolesadesign.select_list.model.SelectListItemViewData

/**
 * Items are matched by id; a change of selection or text rebinds the row.
 */
internal class SelectListItemDiffUtil : DiffUtil.ItemCallback<SelectListItemViewData>() {
  override fun areItemsTheSame(oldItem: SelectListItemViewData, newItem: SelectListItemViewData): Boolean {
    return oldItem.id == newItem.id
  }

  override fun areContentsTheSame(oldItem: SelectListItemViewData, newItem: SelectListItemViewData): Boolean {
    return oldItem == newItem
  }
}
