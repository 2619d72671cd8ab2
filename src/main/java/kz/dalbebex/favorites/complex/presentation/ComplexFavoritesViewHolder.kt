/*
 * Binds one favorite complex row. It looks up the child views once, and bind then fills the texts,
 * the badge visibility, the plural plan count, the favorite icon and the photo, and attaches click
 * listeners for the current item. bindWithPayloads is the cheaper path for payload updates and
 * touches only the favorite icon. Clicks on the row or on the show-all label build an analytics
 * model and pass a URL to onClicked, while a click on the icon passes the whole advert to
 * onFavoriteIconClicked.
 */
package kz.dalbebex.favorites.complex.presentation

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener
import kz.albevo.sdk.imageload.listeners.getDefaultImageLoadProgressListener
import kz.albevo.sdk.util.extension.view.setVisible
import kz.dalbebex.R
import kz.dalbebex.complex.domain.model.ComplexAdvert
import kz.dalbebex.favorites.complex.domain.analytics.FavoriteComplexClickAnalyticsModel

internal class ComplexFavoritesViewHolder(
    private val view: View,
    private val imageLoadManager: ImageLoaderRequestFactory,
    private val imageLoadStatusListener: ImageLoadStatusListener,
    private val onClicked: (String?, FavoriteComplexClickAnalyticsModel) -> Unit,
    private val onFavoriteIconClicked: (ComplexAdvert) -> Unit
) : RecyclerView.ViewHolder(view) {

    /**
     * Views are looked up once per holder and reused every time a recycled row is bound again.
     */
    private val complexNameTextView: TextView = view.findViewById(R.id.layout_complex_advert_item_name)
    private val complexPriceTextView: TextView = view.findViewById(R.id.layout_complex_advert_item_price)
    private val complexFavoriteIconImageView: ImageView = view.findViewById(R.id.layout_complex_advert_item_favorite_icon)
    private val complexBaspanaTextView: TextView = view.findViewById(R.id.layout_complex_advert_item_7_20_25_text_view)
    private val complexIpotekaTextView: TextView = view.findViewById(R.id.layout_complex_advert_item_ipoteka_text_view)
    private val complexInstallmentTextView: TextView = view.findViewById(R.id.layout_complex_advert_item_installment_text_view)
    private val complexImageView: ImageView = view.findViewById(R.id.layout_complex_advert_item_image)
    private val complexStateTextView: TextView = view.findViewById(R.id.layout_complex_advert_item_state)
    private val complexLayoutsTextView: TextView = view.findViewById(R.id.layout_complex_advert_item_total_layouts)
    private val complexAddressTextView: TextView = view.findViewById(R.id.layout_complex_advert_item_address)
    private val complexShowAllTextView: TextView = view.findViewById(R.id.layout_complex_advert_item_layouts_show_all)

    fun bind(complexAdvert: ComplexAdvert) {
        // A missing plan count is treated as zero, which hides the label and still gives the
        // plural lookup a valid count.
        val flatPlansNumber = complexAdvert.totalFlatPlansNumber ?: 0
        complexLayoutsTextView.setVisible(flatPlansNumber > 0)
        complexBaspanaTextView.setVisible(complexAdvert.baspana72025)
        complexIpotekaTextView.setVisible(complexAdvert.ipoteka)
        complexInstallmentTextView.setVisible(complexAdvert.installment)
        complexShowAllTextView.setVisible(complexAdvert.seeAllFlatPlansButtonVisible)

        complexNameTextView.text = complexAdvert.name
        complexPriceTextView.text = complexAdvert.priceSquareFrom
        complexStateTextView.text = complexAdvert.stateLabel
        complexAddressTextView.text = complexAdvert.address

        // The count is passed twice, once to choose the plural form and once as the format
        // argument; for example, 3 selects the matching form and fills in 3.
        complexLayoutsTextView.text = view.context.resources.getQuantityString(
            R.plurals.complex_flat_plans_counter_fmt,
            flatPlansNumber,
            flatPlansNumber,
        )

        bindFavoriteIconDrawable(complexAdvert.isFavorite)
        // A null photo URL is passed as an empty string, so every bind still makes a loader
        // request with the placeholder set up in bindImage.
        bindImage(complexAdvert.mainPhotoUrl ?: "")

        // Listeners are replaced on every bind so that a recycled holder's lambdas capture the
        // current advert rather than the one it showed before.
        bindListeners(complexAdvert)
    }

    /**
     * Only Bundle payloads are read and other types are ignored; when there are several Bundles,
     * the last one decides the icon.
     */
    fun bindWithPayloads(payloads: MutableList<Any>) {
        payloads.forEach {
            if (it is Bundle) {
                // Bundle.getBoolean returns false when the key is absent, so a Bundle without the
                // key shows the unfilled icon.
                val isFavorite = it.getBoolean(PAYLOAD_FAV_ICON_STATE_CHANGE)
                bindFavoriteIconDrawable(isFavorite)
            }
        }
    }

    private fun bindFavoriteIconDrawable(isFavorite: Boolean) {
        val drawableRes = if (isFavorite) R.drawable.ic_favorites_fill else R.drawable.ic_favorites_border_gray
        complexFavoriteIconImageView.setImageResource(drawableRes)
    }

    /**
     * Loads the photo center-cropped with rounded corners and reports progress, success or failure
     * for the URL to imageLoadStatusListener.
     */
    private fun bindImage(mainPhotoUrl: String) {
        imageLoadManager
            .load(mainPhotoUrl)
            .progressListener(getDefaultImageLoadProgressListener(mainPhotoUrl, imageLoadStatusListener))
            .placeholder(R.drawable.ic_no_complex_photo)
            .scale(ImageView.ScaleType.CENTER_CROP)
            .roundCorners(view.context.resources.getDimension(R.dimen.radius_4x))
            .into(complexImageView, object : ImageLoadManager.ImageLoaderCallback {
                override fun onSuccess(bitmap: Bitmap, duration: Long, fromCache: Boolean) {
                    imageLoadStatusListener.onImageDownloaded(mainPhotoUrl, duration, false)
                }

                override fun onError(exception: Exception, duration: Long, fromCache: Boolean) {
                    imageLoadStatusListener.onImageDownloadFailed(mainPhotoUrl, duration, false)
                }
            })
    }

    private fun bindListeners(complexAdvert: ComplexAdvert) {
        complexShowAllTextView.setOnClickListener {
            // The show-all label opens layoutsUrl and a tap elsewhere on the row opens url; both
            // send the same analytics model.
            onComplexClicked(complexAdvert.layoutsUrl, complexAdvert)
        }

        view.setOnClickListener {
            onComplexClicked(complexAdvert.url, complexAdvert)
        }

        complexFavoriteIconImageView.setOnClickListener {
            onFavoriteIconClicked.invoke(complexAdvert)
        }
    }

    private fun onComplexClicked(url: String?, complexAdvert: ComplexAdvert) {
        // A null userId is reported as Long.MIN_VALUE, so the analytics model always receives a
        // number.
        val analytics = FavoriteComplexClickAnalyticsModel(complexAdvert.userId ?: Long.MIN_VALUE)
        onClicked.invoke(url, analytics)
    }
}
