/*
 * Binds one advert row of the search results from a server-described component tree. The tagged
 * views are collected once per holder. Each bind fills them from the result's data map, makes a
 * row click open the advert, then loads the photo.
 */
package kz.dalbebex.search.results.view

import android.view.View
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.sources.DefaultBffComponentModel
import kz.albevo.bff.utilities.toSafeLong
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener
import kz.dalbebex.bff.action.handleAdvertClick
import kz.dalbebex.objects.bff.SearchResult

internal class AdvertViewHolder(
        itemView: View,
        private val bffComponentModel: BffComponentModel,
        private val actionPerformer: BffActionPerformer,
        private val imageLoadManager: ImageLoaderRequestFactory,
        private val imageLoadStatusListener: ImageLoadStatusListener,
        private val viewsById: Map<String, View> = mapViews(itemView, bffComponentModel),
        private val searchType: String
) : SearchResultsViewHolder(itemView) {

    override fun bind(searchResult: SearchResult) {
        // The model is the map Jackson read, which is mutable; the checker keeps its state in it.
        val model = searchResult.model as MutableMap<String, Any>?
        mapDataToViews(itemView, viewsById, model, bffComponentModel, actionPerformer)

        itemView.setOnClickListener {
            // The id is read at click time from the result captured by this bind, so a recycled
            // row opens the advert it shows now.
            searchResult.model?.get("id").toSafeLong().let { advertId ->
                actionPerformer.handleAdvertClick(advertId, bffComponentModel as DefaultBffComponentModel, searchType)
            }
        }
        bindAdvertPhoto(viewsById, model, bffComponentModel, imageLoadManager, imageLoadStatusListener)
    }
}
