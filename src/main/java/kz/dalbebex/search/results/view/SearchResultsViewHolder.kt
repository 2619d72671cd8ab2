/*
 * Base holder for every search result row; its bind does nothing, so rows without a specialised
 * subclass stay empty.
 */
package kz.dalbebex.search.results.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kz.dalbebex.objects.bff.SearchResult

open class SearchResultsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun bind(searchResult: SearchResult) = Unit
}
