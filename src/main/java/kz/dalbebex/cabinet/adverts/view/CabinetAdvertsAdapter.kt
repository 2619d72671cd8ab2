/*
 * Renders adverts whose layouts come from templates looked up by each item's kind string.
 * getItemViewType turns each kind into a small integer id and records it in two maps that mirror
 * each other. onCreateViewHolder maps the id back to the kind, asks the template provider for a
 * component, renders it and wraps the resulting view with the same component model. When no
 * template is found, a blank View holder with an empty model is used instead. onBindViewHolder
 * passes each non-null item to its holder.
 */
package kz.dalbebex.cabinet.adverts.view

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponentRenderer
import kz.albevo.bff.components.sources.DefaultBffComponentModel
import kz.albevo.bff.utilities.BffIdentifier
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener
import kz.dalbebex.api.response.BffResultsItem
import kz.dalbebex.bff.list.viewholder.BffResultsViewHolder
import kz.dalbebex.cabinet.adverts.viewmodel.CabinetAdvertsTemplateProvider

internal class CabinetAdvertsAdapter(
    private val bffComponentRenderer: BffComponentRenderer,
    private val lifecycleOwner: LifecycleOwner,
    private val cabinetAdvertsTemplateProvider: CabinetAdvertsTemplateProvider,
    private val actionPerformer: BffActionPerformer,
    private val imageLoadManager: ImageLoaderRequestFactory,
    private val imageLoadStatusListener: ImageLoadStatusListener
) : ListAdapter<BffResultsItem, BffResultsViewHolder>(CabinetAdvertsDiffUtil) {

    /**
     * Maps a kind to its view type id; viewKeys below is its exact inverse, and only getViewType
     * writes to either map.
     */
    private val viewTypes: MutableMap<String, Int> = mutableMapOf()
    private val viewKeys: MutableMap<Int, String> = mutableMapOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BffResultsViewHolder {
        // The id normally comes from getItemViewType, which stores its kind in viewKeys before
        // RecyclerView asks for a holder of that type.
        val viewKey = viewKeys[viewType] ?: getEmptyViewHolder(parent)
        val bffComponent = cabinetAdvertsTemplateProvider.getTemplate(viewKey.toString())
        // A kind with no template gets a blank holder, so the item takes up a row but shows
        // nothing.
        return if (bffComponent != null) {
            val bffView = bffComponentRenderer.renderComponent(
                componentModel = bffComponent,
                parentViewGroup = parent,
                bffActionPerformer = actionPerformer,
                lifecycleOwner = lifecycleOwner
            )

            val view = bffView.view
            BffResultsViewHolder(
                view,
                actionPerformer = actionPerformer,
                bffComponentModel = bffComponent,
                imageLoadManager = imageLoadManager,
                imageLoadStatusListener = imageLoadStatusListener
            )
        } else {
            getEmptyViewHolder(parent)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // An item with a null kind falls back to EMPTY_VIEW_TYPE.
        return getItem(position)?.kind?.let(::getViewType) ?: EMPTY_VIEW_TYPE
    }

    override fun onBindViewHolder(holder: BffResultsViewHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.bind(item)
    }

    /**
     * Ids are given out in order of first appearance, starting at 1. For example, kinds "a", "b",
     * "a" give 1, 2, 1. They last as long as the adapter, so a kind keeps its id across list
     * updates, and the maps grow by one entry for each new kind.
     */
    private fun getViewType(kind: String): Int {
        if (!viewTypes.containsKey(kind)) {
            val newId = viewTypes.size + 1
            viewTypes[kind] = newId
            viewKeys[newId] = kind
        }

        return viewTypes[kind]!!
    }

    /**
     * The holder gets an empty model and an empty viewsById map, so binding has no child views to
     * fill.
     */
    private fun getEmptyViewHolder(parent: ViewGroup): BffResultsViewHolder {
        val view = View(parent.context)
        return BffResultsViewHolder(
            view,
            actionPerformer = actionPerformer,
            bffComponentModel = emptyBffComponentModel,
            imageLoadManager = imageLoadManager,
            imageLoadStatusListener = imageLoadStatusListener,
            viewsById = emptyMap()
        )
    }

}
