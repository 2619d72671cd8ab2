/*
 * Binds one own-advert row of a RecyclerView and passes taps on it to the listener. bind stores
 * the row in item, then fills the image, title and price from it. A null row shows a loading state
 * instead and tells the listener that an empty slot was bound. Clicks read the stored row, so a
 * tap on an empty slot does nothing.
 */
package kz.albevo.message.conversation.attach.advert.presentation.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kz.albevo.message.R
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertViewData
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.show

class OwnAdvertViewHolder(
    itemView: View,
    private val imageLoadManager: ImageLoaderRequestFactory,
    private val ownAdvertListAdapterListener: OwnAdvertListAdapterListener
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    init {
        itemView.setOnClickListener(this)
    }

    private val roundCornerRadius = itemView.resources.getDimension(
        R.dimen.any_corner_radius
    )

    private val imageView: ImageView = itemView.findViewById(
        R.id.item_own_advert_image
    )

    private val titleView: TextView = itemView.findViewById(
        R.id.item_own_advert_title
    )

    private val priceView: TextView = itemView.findViewById(
        R.id.item_own_advert_price
    )

    /**
     * Null while the loading state is shown. The bind helpers and onClick read the row from here
     * rather than from a parameter.
     */
    private var item: OwnAdvertViewData? = null

    override fun onClick(v: View?) {
        val item = this.item
        if (item == null) {
            return
        }
        ownAdvertListAdapterListener.onOwnAdvertClick(item)
    }

    fun bind(item: OwnAdvertViewData?) {
        // Stored before the helpers run because each of them reads this field.
        this.item = item
        if (item == null) {
            bindEmpty()
            return
        }
        bindImage()
        bindTitle()
        bindPrice()
    }

    /**
     * Price is hidden here, and bindPrice calls show() again once a real row arrives.
     */
    private fun bindEmpty() {
        titleView.apply { setText(R.string.loading) }
        priceView.apply { hide() }
        imageView.apply { setImageResource(R.drawable.message_ic_no_photo) }
        ownAdvertListAdapterListener.onBindEmptyItem()
    }

    private fun bindTitle() {
        val item = this.item
        if (item == null) {
            return
        }
        val title = item.onwAdvertData.title
        // A null title hides the view, while an empty string is still shown.
        if (title == null) {
            titleView.apply { hide() }
            return
        }
        titleView.apply {
            text = title
            show()
        }
    }

    private fun bindPrice() {
        val item = this.item
        if (item == null) {
            return
        }
        val price = item.onwAdvertData.price
        if (price == null) {
            priceView.apply { hide() }
            return
        }
        priceView.apply {
            text = price
            show()
        }
    }

    private fun bindImage() {
        val item = this.item
        if (item == null) {
            return
        }

        // The placeholder is set first so that a recycled view never keeps the previous row's
        // photo, either while loading or when there is no path.
        imageView.apply { setImageResource(item.placeholderDrawableId) }

        val photoPath = item.onwAdvertData.photoPath

        // A null or empty path keeps the placeholder and starts no load.
        if (photoPath.isNullOrEmpty()) {
            return
        }

        imageLoadManager.load(photoPath)
            .scale(ImageView.ScaleType.CENTER_CROP)
            .roundCorners(roundCornerRadius)
            .placeholder(item.placeholderDrawableId)
            .into(imageView)
    }
}
