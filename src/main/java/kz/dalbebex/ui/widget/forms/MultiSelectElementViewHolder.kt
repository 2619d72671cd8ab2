/*
 * Binds one multi-select row: the label, a remote or placeholder icon, the checkbox image and a
 * tinted background while selected. Tapping the row flips isSelected directly on the bound
 * MultiSelectItem and redraws only the checkbox and background, so the selection lives in the item
 * object rather than in the holder.
 */
package kz.dalbebex.ui.widget.forms

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.dalbebex.R
import kz.dalbebex.ui.bottomsheet.multiselect.MultiSelectItem

class MultiSelectElementViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
  private val containerView = itemView.findViewById<View>(R.id.item_post_multi_select_element_container)
  private val labelTextView = itemView.findViewById<TextView>(R.id.item_post_multi_select_element_label)
  private val checkBoxImageView = itemView.findViewById<ImageView>(R.id.item_post_multi_select_element_check_box_image)
  private val iconImageView = itemView.findViewById<ImageView>(R.id.item_post_multi_select_element_icon)

  fun bind(multiSelectItem: MultiSelectItem) {
    bindContainer(multiSelectItem.isSelected)
    bindContent(multiSelectItem)
  }

  private fun bindContainer(isSelected: Boolean) {
    // A null tint list clears the selection tint, which matters when a recycled row last showed a
    // selected item.
    val backgroundColorStateList = if (isSelected)
      ResourcesCompat.getColorStateList(view.resources, R.color.customview_multi_selector_item_view_selected_bg, null)
    else null
    containerView.setBackgroundTintList(backgroundColorStateList)
  }

  private fun bindContent(multiSelectItem: MultiSelectItem) {
    labelTextView.text = multiSelectItem.name
    bindCheckBoxImage(multiSelectItem.isSelected)
    bindIcon(multiSelectItem.icon)
    // The listener is replaced on each bind, so a recycled holder toggles the item it currently
    // shows.
    view.setOnClickListener {
      multiSelectItem.isSelected = !multiSelectItem.isSelected
      bindCheckBoxImage(multiSelectItem.isSelected)
      bindContainer(multiSelectItem.isSelected)
    }
  }

  private fun bindIcon(iconUrl: String?) {
    // Null or blank URLs show the placeholder at once; a failed load falls back to the same image.
    if (iconUrl.isNullOrBlank()) {
      iconImageView.setImageResource(R.drawable.ic_no_photo)
    } else {
      ImageLoadManager.with(view)
        .load(iconUrl)
        .errorResource(R.drawable.ic_no_photo)
        .into(iconImageView)
    }
  }

  private fun bindCheckBoxImage(isSelected: Boolean) {
    checkBoxImageView.setImageResource(if (isSelected) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox_unchecked)
  }
}
