/*
 * Shows a list of BffResultsItem, giving each distinct item kind its own view type and building
 * that kind's rows from the template the view model returns for it. getItemViewType registers
 * kinds in two inverse maps, and onCreateViewHolder reads the kind back from the view type before
 * rendering. Rows whose kind or template is missing get a holder over a blank View.
 */
package kz.dalbebex.cabinet.adverts.view

import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter

import java.util.LinkedHashMap

import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponentRenderer
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener
import kz.dalbebex.api.response.BffResultsItem
import kz.dalbebex.bff.list.viewholder.BffResultsViewHolder
import kz.dalbebex.cabinet.presentation.CabinetOtherAdvertsViewModel

class CabinetStoragesAdapter(
    private val bffComponentRenderer: BffComponentRenderer,
    private val lifecycleOwner: LifecycleOwner,
    private val cabinetOtherAdvertsViewModel: CabinetOtherAdvertsViewModel,
    private val actionPerformer: BffActionPerformer,
    private val imageLoadManager: ImageLoaderRequestFactory,
    private val imageLoadStatusListener: ImageLoadStatusListener
) : ListAdapter<BffResultsItem, BffResultsViewHolder>(CabinetStoragesDiffUtil) {

    /**
     * Kind-to-number and number-to-kind maps, always written together so that onCreateViewHolder
     * finds the kind registered earlier by getItemViewType.
     */
    private val viewTypes: MutableMap<String, Int> = LinkedHashMap()
    private val viewKeys: MutableMap<Int, String> = LinkedHashMap()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BffResultsViewHolder {
        val key = viewKeys[viewType] ?: getEmptyViewHolder(parent)

        // A null template falls back to the blank holder instead of rendering.
        return cabinetOtherAdvertsViewModel.getTemplate(key.toString())?.let {
            val bffComponentModel = bffComponentRenderer.renderComponent(
                componentModel = it,
                parentViewGroup = parent,
                bffActionPerformer = actionPerformer, lifecycleOwner = lifecycleOwner
            )
            BffResultsViewHolder(
                bffComponentModel.view, actionPerformer, it,
                imageLoadManager, imageLoadStatusListener
            )
        } ?: getEmptyViewHolder(parent)
    }

    override fun getItemViewType(position: Int): Int {
        // A null item or kind maps to EMPTY_VIEW_TYPE, which is 0.
        return getItem(position)?.kind?.let { getViewType(it) } ?: EMPTY_VIEW_TYPE
    }

    override fun onBindViewHolder(
        holder: BffResultsViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        if (item != null) {
            holder.bind(item)
        }
    }

    private fun getViewType(key: String): Int {
        if (!viewTypes.containsKey(key)) {
            // Numbers start at 1 so 0 stays free for EMPTY_VIEW_TYPE; the first kind seen gets 1,
            // the second 2.
            val newKey = viewTypes.size + 1
            viewTypes[key] = newKey
            viewKeys[newKey] = key
        }
        return viewTypes[key]!!
    }

    /**
     * Fallback holder with a plain View and the empty component model.
     */
    private fun getEmptyViewHolder(parent: ViewGroup) = BffResultsViewHolder(
        View(parent.context), actionPerformer, emptyBffComponentModel,
        imageLoadManager, imageLoadStatusListener, emptyMap()
    )
}
