/*
 * Puts the native Yandex banner that the ad provider supplies for a result into this row's
 * container, detaching it from any previous container first. With no provider or no banner, the
 * row is left as it is.
 */
package kz.dalbebex.search.results.view

import android.view.View
import android.view.ViewGroup
import kz.dalbebex.ads.SearchResultsAdProvider
import kz.dalbebex.objects.bff.SearchResult

internal class BannerYandexViewHolder(
    private val searchResultsAdProvider: SearchResultsAdProvider?,
    view: View,
) : SearchResultsViewHolder(view) {

    private val adContainer: ViewGroup = itemView as ViewGroup

    override fun bind(searchResult: SearchResult) {
        val nativeYandexAdView = searchResultsAdProvider?.getYandexBanner(
            searchResult
        )

        // optional chaining
        (nativeYandexAdView?.parent as? ViewGroup)?.run {
            // The banner may still be attached to a previous container
            removeAllViews()
        }

        // Clearing first keeps at most one banner in the container.
        nativeYandexAdView?.also { ad ->
            adContainer.removeAllViews()
            adContainer.addView(ad)
        }
    }

}
