package kz.dalbebex.search.results.view

import android.view.View
import android.view.ViewGroup
import kz.dalbebex.ads.SearchResultsAdProvider
import kz.dalbebex.objects.bff.SearchResult

/**
 * Shows the DFP banner in the search results.
 */
internal class DfpBannerViewHolder(
    private val searchResultsAdProvider: SearchResultsAdProvider?,
    view: View
) : SearchResultsViewHolder(view) {

    /**
     * The item view must be a ViewGroup, otherwise construction throws ClassCastException.
     */
    private val dfpContainer: ViewGroup = itemView as ViewGroup

    override fun bind(searchResult: SearchResult) {
        // A null provider or ad view leaves the container with its previous content.
        val dfpAdView = searchResultsAdProvider?.dfpBannerAdView

        // optional chaining
        (dfpAdView?.parent as? ViewGroup)?.run {
            // The banner may still be attached to a previous container
            removeAllViews()
        }

        // The old parent is emptied first because addView throws for a view that still has a
        // parent.
        dfpAdView?.also { ad ->
            dfpContainer.removeAllViews()
            dfpContainer.addView(ad)
        }
    }
}
