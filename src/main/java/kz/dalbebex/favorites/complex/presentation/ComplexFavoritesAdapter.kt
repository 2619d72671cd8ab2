/*
 * Shows favorite complexes in a RecyclerView list that diffs each submitted list and creates one
 * view holder per row, handing it the image loader and both click callbacks. Rows are matched by
 * userId and compared with isContentTheSame. Updates that carry payloads only refresh the favorite
 * icon, while updates without payloads fall back to a full bind.
 */
package kz.dalbebex.favorites.complex.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener
import kz.dalbebex.R
import kz.dalbebex.complex.domain.model.ComplexAdvert
import kz.dalbebex.favorites.complex.domain.analytics.FavoriteComplexClickAnalyticsModel

internal class ComplexFavoritesAdapter(
    private val imageLoadManager: ImageLoaderRequestFactory,
    private val imageLoadStatusListener: ImageLoadStatusListener,
    private val onClicked: (String?, FavoriteComplexClickAnalyticsModel) -> Unit,
    private val onFavoriteIconClicked: (ComplexAdvert) -> Unit
) : ListAdapter<ComplexAdvert, ComplexFavoritesViewHolder>(
    DiffUtilCallback
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComplexFavoritesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_complex_advert_item, parent, false)
        return ComplexFavoritesViewHolder(
            view,
            imageLoadManager,
            imageLoadStatusListener,
            onClicked,
            onFavoriteIconClicked,
        )
    }

    override fun onBindViewHolder(holder: ComplexFavoritesViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onBindViewHolder(
        holder: ComplexFavoritesViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A non-empty payload list means a partial update, so the holder reads only the favorite
        // flag and leaves text and image untouched.
        if (payloads.isNotEmpty()) {
            holder.bindWithPayloads(payloads)
        } else {
            // The base implementation forwards to the two-argument onBindViewHolder, so an empty
            // payload list gets a full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }
}

private object DiffUtilCallback : DiffUtil.ItemCallback<ComplexAdvert>() {

    /**
     * Identity is based on userId, so two rows with equal userId values, including two nulls, are
     * treated as the same item and only their contents are compared.
     */
    override fun areItemsTheSame(oldItem: ComplexAdvert, newItem: ComplexAdvert): Boolean =
        oldItem.userId == newItem.userId

    override fun areContentsTheSame(oldItem: ComplexAdvert, newItem: ComplexAdvert): Boolean =
        oldItem.isContentTheSame(newItem)
}
