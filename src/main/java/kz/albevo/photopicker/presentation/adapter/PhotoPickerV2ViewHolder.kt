/*
 * Displays one photo tile for PhotoPickerV2Adapter: bind stores the item, loads its url into a
 * center-cropped, corner-rounded image and reflects its selection state. Taps on the tile and on
 * the selection view share one listener, and both report onPhotoSelectionClick with the last bound
 * item, so this tile has no separate open-photo action.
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

class PhotoPickerV2ViewHolder(
    itemView: View,
    private val imageLoaderRequestFactory: ImageLoaderRequestFactory,
    private val adapterController: PhotoPickerContract.AdapterController
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    /**
     * Read once per holder from the design-system dimension and reused on every bind.
     */
    private val imageCornerSize = itemView.resources.getDimension(R.dimen.corner_radius_3x)

    private val imageView: ImageView =
        itemView.findViewById(kz.albevo.photopicker.R.id.item_photo_picker_image)
    private val selectionView: View =
        itemView.findViewById(kz.albevo.photopicker.R.id.item_photo_picker_selection)
    private val selectionTextView: TextView =
        itemView.findViewById(kz.albevo.photopicker.R.id.item_photo_picker_selection_text)
    private val selectionBackgroundView: View =
        itemView.findViewById(kz.albevo.photopicker.R.id.item_photo_picker_selection_background)

    /**
     * Null until the first bind, so clicks before then are ignored; replaced on each bind because
     * holders are recycled.
     */
    private var item: PhotoPickerItem? = null

    init {
        itemView.setOnClickListener(this)
        selectionView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        item?.let(adapterController::onPhotoSelectionClick)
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

        // The index text and its background are shown together only for selected items and hidden
        // otherwise, so a recycled holder never keeps the previous item's number.
        if (item.isSelected) {
            selectionTextView.text = item.selectionIndex
            selectionTextView.show()
            selectionBackgroundView.show()
        } else {
            selectionTextView.gone()
            selectionBackgroundView.gone()
        }
    }
}
