/*
 * Turns a list of AdvertCardViewData into card views through ListAdapter, which diffs each
 * submitted list with DIFF_CALLBACK and rebinds only the cards that changed. Every holder gets the
 * same five listeners and providers passed to the adapter, and recycling is forwarded to the
 * holder.
 */
package kz.dalbebex.advert.abstractcard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import kz.albevo.network.domain.ConnectionStatusProvider
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener
import kz.dalbebex.R
import kz.dalbebex.favorites.presentation.AdvertFavoritesLottieCompositionProvider
import kz.dalbebex.notes.presentation.NoteClickController

/**
 * List of advert cards; cards are told apart by advert id and redrawn when their data changes.
 */
class AdvertCardAdapter(
    private val advertCardClickListener: AdvertCardClickListener,
    private val imageLoadStatusListener: ImageLoadStatusListener,
    private val advertFavoritesLottieCompositionProvider: AdvertFavoritesLottieCompositionProvider,
    private val noteClickController: NoteClickController,
    private val connectionStatusProvider: ConnectionStatusProvider
) : ListAdapter<AdvertCardViewData, AdvertCardViewHolder>(DIFF_CALLBACK) {

    /**
     * viewType is ignored, so every card uses layout_advert_item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvertCardViewHolder =
        AdvertCardViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_advert_item, parent, false),
            advertCardClickListener,
            imageLoadStatusListener,
            advertFavoritesLottieCompositionProvider,
            noteClickController,
            connectionStatusProvider
        )

    override fun onBindViewHolder(holder: AdvertCardViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    /**
     * Without this forward, the holder is not told that its view is being reused for another
     * advert.
     */
    override fun onViewRecycled(holder: AdvertCardViewHolder) {
        holder.onViewRecycled()
    }

    /**
     * The advert at the position, or null when the position is outside the list.
     */
    fun getAdvertCardViewData(position: Int): AdvertCardViewData? = currentList.getOrNull(position)

    /**
     * A companion, so the callback already exists when the ListAdapter constructor receives it.
     */
    private companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AdvertCardViewData>() {
            // Matching ids keep one card across lists, so a moved advert animates as a move rather
            // than as a removal plus an insertion.
            override fun areItemsTheSame(oldItem: AdvertCardViewData, newItem: AdvertCardViewData) =
                oldItem.advert.id == newItem.advert.id

            // Uses the data class equals, so the two flags count too. Example: the same advert
            // with shouldShowFavoriteAndNote changed from true to false is the same item with new
            // contents, and its card is rebound.
            override fun areContentsTheSame(oldItem: AdvertCardViewData, newItem: AdvertCardViewData) =
                oldItem == newItem
        }
    }
}
