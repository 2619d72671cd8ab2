/*
 * Displays one photo tile for PhotoPickerAdapter and routes taps by the view that was hit: the
 * selection view reports onPhotoSelectionClick, anything else onPhotoClick, both with the item
 * from the last bind. bind loads the item's url into a center-cropped, rounded image and sets the
 * selection view's selected state, visibility and index text.
 */
package kz.albevo.photopicker.presentation.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kz.albevo.kolesadesign.R
import kz.albevo.photopicker.presentation.PhotoPickerContract
import kz.albevo.photopicker.presentation.model.PhotoPickerItem
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show

class PhotoPickerViewHolder(
    itemView: View,
    private val imageLoaderRequestFactory: ImageLoaderRequestFactory,
    private val adapterController: PhotoPickerContract.AdapterController
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private val imageCornerSize = itemView.resources.getDimension(R.dimen.corner_radius_3x)

    private val imageView: ImageView =
        itemView.findViewById(kz.albevo.photopicker.R.id.item_photo_picker_image)
    private val selectionView: View =
        itemView.findViewById(kz.albevo.photopicker.R.id.item_photo_picker_selection)
    private val selectionTextView: TextView =
        itemView.findViewById(kz.albevo.photopicker.R.id.item_photo_picker_selection_text)

    /**
     * Null before the first bind, which makes onClick do nothing; replaced on each bind because
     * holders are recycled.
     */
    private var item: PhotoPickerItem? = null

    init {
        itemView.setOnClickListener(this)
        selectionView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        item?.let { item ->
            if (v?.id != selectionView.id) {
                adapterController.onPhotoClick(item)
            } else {
                adapterController.onPhotoSelectionClick(item)
            }
        }
    }

    fun bind(item: PhotoPickerItem) {
        this.item = item
        imageLoaderRequestFactory
            .loadViaUri(item.url)
            .scale(ImageView.ScaleType.CENTER_CROP)
            .roundCorners(imageCornerSize)
            .into(imageView)

        selectionView.isSelected = item.isSelected

        if (item.shouldShowCheckbox) {
            selectionView.show()
        } else {
            selectionView.gone()
        }

        // Unlike the V2 tile, there is no separate background to toggle; only the index text
        // follows the selection state.
        if (item.isSelected) {
            selectionTextView.text = item.selectionIndex
            selectionTextView.show()
        } else {
            selectionTextView.gone()
        }
    }
}
