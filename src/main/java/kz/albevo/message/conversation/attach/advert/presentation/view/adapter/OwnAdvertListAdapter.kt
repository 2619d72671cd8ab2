/*
 * Paged RecyclerView adapter for own-advert items. Each holder is inflated from item_own_advert,
 * gets a shadow outline, and receives the image loader and the click listener. Binding hands the
 * item at a position to that holder. OwnAdvertListDiff decides which items changed.
 */
package kz.albevo.message.conversation.attach.advert.presentation.view.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import kz.albevo.message.R
import kz.albevo.message.common.presentation.OutlineProvider
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertViewData
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory

internal class OwnAdvertListAdapter(
    private val imageLoadManager: ImageLoaderRequestFactory,
    private val ownAdvertListAdapterListener: OwnAdvertListAdapterListener,
) : PagedListAdapter<OwnAdvertViewData, OwnAdvertViewHolder>(OwnAdvertListDiff()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OwnAdvertViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_own_advert, parent, false)
        // The outline is set once at creation, so recycled holders keep the same shadow.
        makeShadow(itemView)
        return OwnAdvertViewHolder(itemView, imageLoadManager, ownAdvertListAdapterListener)
    }

    override fun onBindViewHolder(holder: OwnAdvertViewHolder, position: Int) {
        // getItem returns a nullable value; with paged placeholders a position may not be loaded
        // yet, and bind receives that null as is.
        val item = getItem(position)
        holder.bind(item)
    }

    private fun makeShadow(itemView: View) {
        // Outline providers exist only from API 21, so on older versions items get no outline
        // shadow.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }

        itemView.outlineProvider = OutlineProvider(
            itemView.resources,
            SHADOW_SCALE_X,
            SHADOW_SCALE_Y,
            SHADOW_Y_SHIFT,
            SHADOW_CORNER_RADIUS,
        )
    }
}
