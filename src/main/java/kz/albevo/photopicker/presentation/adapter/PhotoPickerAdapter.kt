/*
 * Binds PhotoPickerItem rows into PhotoPickerViewHolder instances, with PhotoPickerDiffUtil
 * deciding which rows change when a new list is submitted. Each holder gets the shared image
 * loader factory and controller, so image loading and click handling happen in the holder rather
 * than here.
 */
package kz.albevo.photopicker.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import kz.albevo.photopicker.R
import kz.albevo.photopicker.presentation.PhotoPickerContract
import kz.albevo.photopicker.presentation.model.PhotoPickerItem
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory

private const val NO_ITEMS = 0

internal class PhotoPickerAdapter(
    private val imageLoaderRequestFactory: ImageLoaderRequestFactory,
    private val adapterController: PhotoPickerContract.AdapterController
) : ListAdapter<PhotoPickerItem, PhotoPickerViewHolder>(PhotoPickerDiffUtil()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoPickerViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_photo_picker, parent, false)

        return PhotoPickerViewHolder(itemView, imageLoaderRequestFactory, adapterController)
    }

    override fun onBindViewHolder(holder: PhotoPickerViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * True only while the current list has no rows, for example before any list is submitted or
     * after an empty or null one.
     */
    fun isEmpty() = itemCount == NO_ITEMS
}
