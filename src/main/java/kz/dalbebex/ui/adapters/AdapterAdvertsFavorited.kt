/*
 * Feeds a ListView from an advert list and rebuilds the visible rows after every change to the
 * list or to the selection. The selection is a SparseBooleanArray of positions: callers toggle
 * entries in it, and getView reads it back to set each row's activated state. Assigning new items
 * clears it, so a selection never outlives the list it was made on. Row photos load through
 * ImageLoadManager, and load progress goes to the optional status listener.
 */
package kz.dalbebex.ui.adapters

import android.content.Context
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener
import kz.albevo.sdk.imageload.listeners.getDefaultImageLoadProgressListener
import kz.dalbebex.R
import kz.dalbebex.objects.Advert

/**
 * List of favorite adverts with a multiple selection kept by list position (for the delete action
 * mode); a selected row is highlighted.
 */
class AdapterAdvertsFavorited @JvmOverloads constructor(
    private val context: Context,
    items: List<Advert>,
    private val imageLoadStatusListener: ImageLoadStatusListener? = null
) : BaseAdapter() {

    /**
     * Every assignment clears the selection and redraws the list, even when the same list is
     * assigned again.
     */
    var items: List<Advert> = items
        set(value) {
            field = value
            // Positions of the old list mean nothing for the new one.
            selectedIds.clear()
            notifyDataSetChanged()
        }

    /**
     * Checked list positions mapped to true.
     */
    val selectedIds = SparseBooleanArray()

    /**
     * Counts only checked entries, because toggleSelection deletes a position instead of storing
     * false. For example, toggling 2, then 5, then 2 again leaves a count of 1.
     */
    val selectedCount: Int
        get() = selectedIds.size()

    /**
     * A second toggle of the same position removes it, so a row alternates between selected and
     * not selected.
     */
    fun toggleSelection(position: Int) {
        if (selectedIds.get(position, false)) {
            selectedIds.delete(position)
        } else {
            selectedIds.put(position, true)
        }
        notifyDataSetChanged()
    }

    /**
     * Empties the selection, so selectedCount reads 0 and every row loses its highlight on the
     * redraw.
     */
    fun removeSelection() {
        selectedIds.clear()
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Advert = items[position]

    /**
     * The id is the position, so an id does not follow its advert when the list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled convertView still carries another position's title, price, highlight and
        // image, so each of them is set again below.
        val view = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.list_item_advert_favorited, parent, false)
        val advert = getItem(position)

        view.findViewById<TextView>(R.id.list_item_advert_favorited_title).text = advert.title
        view.findViewById<TextView>(R.id.list_item_advert_favorited_price).text = advert.price
        // The activated state drives the highlight. It is set on every bind so that a recycled row
        // does not keep another position's state.
        view.isActivated = selectedIds.get(position, false)

        val imageView = view.findViewById<ImageView>(R.id.list_item_advert_favorited_image)
        val photoUrl = advert.imageUrl
        // A null or empty URL sets the no-photo drawable directly, without the loader; otherwise
        // the same drawable shows until the photo arrives.
        if (photoUrl.isNullOrEmpty()) {
            imageView.setImageResource(R.drawable.ic_no_complex_photo)
        } else {
            // The progress listener is built only when a status listener was given; otherwise null
            // is passed.
            ImageLoadManager.with(imageView).load(photoUrl)
                .progressListener(imageLoadStatusListener?.let { getDefaultImageLoadProgressListener(photoUrl, it) })
                .placeholder(R.drawable.ic_no_complex_photo)
                .scale(ImageView.ScaleType.CENTER_CROP)
                .into(imageView)
        }
        return view
    }
}
