/*
 * Shows photo rows headed by a fixed add-photo tile: submitList copies the caller's list and
 * inserts AddButtonItem at index 0, getItemViewType maps that position to the add-button type, and
 * onCreateViewHolder picks the holder class from the type. Only photo rows are bound.
 */
package kz.albevo.photopicker.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import kz.albevo.photopicker.R
import kz.albevo.photopicker.presentation.PhotoPickerContract
import kz.albevo.photopicker.presentation.model.AddButtonItem
import kz.albevo.photopicker.presentation.model.PhotoPickerItem
import kz.albevo.photopicker.presentation.model.PhotoPickerViewData
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory

private const val ADD_BUTTON_POSITION = 0

private const val NO_ITEMS = 0
private const val ADD_BUTTON_VIEW_TYPE = 1
private const val PHOTO_VIEW_TYPE = 2

internal class PhotoPickerV2Adapter(
    private val imageLoaderRequestFactory: ImageLoaderRequestFactory,
    private val adapterController: PhotoPickerContract.AdapterController
) : ListAdapter<PhotoPickerViewData, RecyclerView.ViewHolder>(PhotoPickerV2DiffUtil()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Any view type other than the two constants throws IllegalStateException through error().
        return when (viewType) {
            ADD_BUTTON_VIEW_TYPE -> {
                val view = inflater.inflate(R.layout.item_photo_picker_add_button, parent, false)

                PhotoPickerAddButtonViewHolder(view, adapterController)
            }
            PHOTO_VIEW_TYPE -> {
                val view = inflater.inflate(R.layout.item_photo_picker_v2, parent, false)

                PhotoPickerV2ViewHolder(view, imageLoaderRequestFactory, adapterController)
            }
            else -> error("no such view type $viewType in adapter")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        // The add-button row fails this check and stays unbound; the cast holds because every
        // position other than 0 gets PHOTO_VIEW_TYPE.
        if (item is PhotoPickerItem) {
            val photoHolder = holder as PhotoPickerV2ViewHolder

            photoHolder.bind(item)
        }
    }

    override fun submitList(list: MutableList<PhotoPickerViewData>?) {
        // A null list stays null, so submitList(null) clears the adapter without the button.
        // Example: [a, b] becomes [AddButtonItem, a, b], and an empty list becomes
        // [AddButtonItem].
        val newList = list?.toMutableList()
        newList?.add(ADD_BUTTON_POSITION, AddButtonItem)

        super.submitList(newList)
    }

    override fun getItemViewType(position: Int): Int {
        // The type comes from the position, not the item, so this relies on submitList having put
        // AddButtonItem first.
        return when (position) {
            ADD_BUTTON_POSITION -> ADD_BUTTON_VIEW_TYPE
            else -> PHOTO_VIEW_TYPE
        }
    }

    /**
     * Because every non-null list gets the add-button row, this is true only before the first list
     * or after submitList(null).
     */
    fun isEmpty() = itemCount == NO_ITEMS
}
