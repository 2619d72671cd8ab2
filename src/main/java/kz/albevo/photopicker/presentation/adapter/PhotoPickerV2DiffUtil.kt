/*
 * Tells ListAdapter how to match rows of PhotoPickerV2Adapter's mixed list between submissions:
 * add-button rows match each other, photo rows match by url, and a photo never matches the add
 * button.
 */
package kz.albevo.photopicker.presentation.adapter

import androidx.recyclerview.widget.DiffUtil

import kz.albevo.photopicker.presentation.model.AddButtonItem
import kz.albevo.photopicker.presentation.model.PhotoPickerItem
import kz.albevo.photopicker.presentation.model.PhotoPickerViewData

internal class PhotoPickerV2DiffUtil : DiffUtil.ItemCallback<PhotoPickerViewData>() {

    override fun areItemsTheSame(oldItem: PhotoPickerViewData, newItem: PhotoPickerViewData): Boolean {
        return if (oldItem is AddButtonItem && newItem is AddButtonItem) {
            true
        } else if (oldItem is PhotoPickerItem && newItem is PhotoPickerItem) {
            // Same url means same row, so an item whose selection changes is reported as changed
            // rather than removed and reinserted.
            oldItem.url == newItem.url
        } else {
            false
        }
    }

    override fun areContentsTheSame(oldItem: PhotoPickerViewData, newItem: PhotoPickerViewData): Boolean {
        return if (oldItem is AddButtonItem && newItem is AddButtonItem) {
            true
        } else if (oldItem is PhotoPickerItem && newItem is PhotoPickerItem) {
            // Relies on PhotoPickerItem's equals, so any differing field causes a rebind.
            oldItem == newItem
        } else {
            false
        }
    }
}
