/*
 * Holds the add-photo tile and forwards every tap on its whole item view to the controller's
 * onAddPhotoClick; it binds no data.
 */
package kz.albevo.photopicker.presentation.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kz.albevo.photopicker.presentation.PhotoPickerContract

internal class PhotoPickerAddButtonViewHolder(
    itemView: View,
    private val adapterController: PhotoPickerContract.AdapterController
) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.setOnClickListener { adapterController.onAddPhotoClick() }
    }
}
