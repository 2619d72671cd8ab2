package kz.dalbebex.advert.create.presentation.steps.photo

import androidx.recyclerview.widget.DiffUtil

/**
 * A photo is the same item while its file path is; the add-photo tile is always the same item.
 */
internal class CreateAdvertPhotoDiffCallback : DiffUtil.ItemCallback<PhotoElement>() {

    override fun areItemsTheSame(oldItem: PhotoElement, newItem: PhotoElement): Boolean =
        when {
            oldItem is Photo && newItem is Photo -> oldItem.path == newItem.path
            else -> oldItem === newItem
        }

    override fun areContentsTheSame(oldItem: PhotoElement, newItem: PhotoElement): Boolean =
        oldItem == newItem
}
