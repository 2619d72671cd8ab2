/*
 * Binds one related advert to a list row: the title and price fill text views, the layout badge is
 * shown or removed, the photo is loaded through ImageLoadManager, and taps go to the given
 * listener. The four views are looked up once when the holder is created, so the inflated layout
 * must contain all four ids.
 */
package kz.dalbebex.bff.relatedadverts.presentation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.dalbebex.R
import kz.dalbebex.bff.relatedadverts.domain.RelatedAdvert
import kz.dalbebex.utils.setDebouncedOnClickListener

class RelatedAdvertViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    private val imageView: ImageView = view.findViewById(R.id.item_related_advert_image)
    private val titleTextView: TextView = view.findViewById(R.id.item_related_advert_title)
    private val priceTextView: TextView = view.findViewById(R.id.item_related_advert_price)
    private val flatLayoutView: TextView = view.findViewById(R.id.item_related_advert_flat_layout_view)

    fun onBind(item: RelatedAdvert, listener: RelatedAdvertClickListener) {
        titleTextView.text = item.title
        // The price is put into the tenge_format string resource, so an empty price still shows
        // the rest of that format.
        priceTextView.text = view.context.getString(R.string.tenge_format, item.price)
        // Both branches are set because rows are reused for other adverts; GONE frees the badge's
        // space instead of leaving a gap.
        flatLayoutView.visibility = if (item.isFlatLayout) View.VISIBLE else View.GONE
        loadImage(item.photo)
        // The click handler is set again on every bind so that a recycled row reports the advert
        // it now shows.
        view.setDebouncedOnClickListener {
            listener.onItemClicked(item)
        }
    }

    private fun loadImage(photo: String) {
        val radius = itemView.resources.getDimension(R.dimen.radius_3x)

        ImageLoadManager.with(imageView)
            .load(photo)
            .scale(ImageView.ScaleType.CENTER_CROP)
            .roundCorners(radius, radius, 0f, 0f)
            .errorResource(R.drawable.ic_no_photo_small)
            .into(imageView)
    }
}
