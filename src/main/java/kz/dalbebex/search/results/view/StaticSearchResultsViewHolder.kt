/*
 * Fills the title text of a template-rendered static block from the result's model.
 */
package kz.dalbebex.search.results.view

import android.view.View
import android.widget.TextView

import kz.dalbebex.objects.bff.SearchResult

class StaticSearchResultsViewHolder(itemView: View) : SearchResultsViewHolder(itemView) {

    override fun bind(searchResult: SearchResult) {
        // The title view is looked up by the tag "text", not by an id; if no view has that tag, or
        // it is not a TextView, nothing is set.
        val titleView = itemView.findViewWithTag<View>(TITLE_VIEW_ID)
        val title = searchResult.model?.get(TITLE_KEY).toString()

        (titleView as? TextView)?.text = title
    }
}

private const val TITLE_KEY = "title"
private const val TITLE_VIEW_ID = "text"
