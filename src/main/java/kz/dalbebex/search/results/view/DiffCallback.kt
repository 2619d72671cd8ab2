package kz.dalbebex.search.results.view

import androidx.recyclerview.widget.DiffUtil
import kz.dalbebex.objects.bff.SearchResult

private const val MODEL_ID_KEY = "id"

/**
 * Rows are the same item when they are of one kind and carry the same model id; rows without an
 * id, such as banners, match only an equal row.
 */
internal object DiffCallback : DiffUtil.ItemCallback<SearchResult>() {

    override fun areItemsTheSame(oldItem: SearchResult, newItem: SearchResult): Boolean {
        if (oldItem.kind != newItem.kind) return false
        val oldId = oldItem.model?.get(MODEL_ID_KEY) ?: return oldItem == newItem
        return oldId == newItem.model?.get(MODEL_ID_KEY)
    }

    override fun areContentsTheSame(oldItem: SearchResult, newItem: SearchResult): Boolean =
        oldItem == newItem
}
