package kz.albevo.photopicker.presentation.adapter

import androidx.recyclerview.widget.DiffUtil
import kz.albevo.photopicker.presentation.model.PhotoPickerItem

/**
 * Photos are the same item while their url is; a change in selection or index rebinds the cell.
 */
internal class PhotoPickerDiffUtil : DiffUtil.ItemCallback<PhotoPickerItem>() {

    override fun areItemsTheSame(oldItem: PhotoPickerItem, newItem: PhotoPickerItem): Boolean =
        oldItem.url == newItem.url

    override fun areContentsTheSame(oldItem: PhotoPickerItem, newItem: PhotoPickerItem): Boolean =
        oldItem == newItem
}
