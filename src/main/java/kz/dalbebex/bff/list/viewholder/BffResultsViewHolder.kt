/*
 * A RecyclerView holder that looks up its views once, when it is built, and applies a results
 * item's model map to them through bindDataToViews on each bind.
 */
package kz.dalbebex.bff.list.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener
import kz.dalbebex.api.response.BffResultsItem
import kz.dalbebex.search.results.view.mapViews

/**
 * viewsById defaults to mapViews over the item view and bffComponentModel, computed once per
 * holder and reused by every bind.
 */
open class BffResultsViewHolder(
    itemView: View,
    private val actionPerformer: BffActionPerformer,
    private val bffComponentModel: BffComponentModel,
    private val imageLoadManager: ImageLoaderRequestFactory,
    private val imageLoadStatusListener: ImageLoadStatusListener,
    private val viewsById: Map<String, View> = mapViews(itemView, bffComponentModel)
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each bind only touches views whose id has a map entry in the new model, so a recycled row
     * keeps earlier values on the rest.
     */
    open fun bind(resultsItem: BffResultsItem) {
        bindDataToViews(
            viewsById = viewsById,
            data = resultsItem.model,
            actionPerformer = actionPerformer,
            imageLoadManager = imageLoadManager,
            imageLoadStatusListener = imageLoadStatusListener
        )
    }
}
