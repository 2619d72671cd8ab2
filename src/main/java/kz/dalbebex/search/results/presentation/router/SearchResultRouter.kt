/*
 * Builds the two entry points to search results. One is an activity intent whose extras
 * SearchResultActivity unpacks; the other is a fragment whose arguments SearchResultFragment
 * reads. Both write the same keys, so the activity can pass its extras straight to createFragment.
 */
package kz.dalbebex.search.results.presentation.router

import android.content.Context
import android.content.Intent
import android.os.Bundle
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.search.presentation.model.SearchData
import kz.dalbebex.search.presentation.model.SearchModel
import kz.dalbebex.search.results.presentation.SearchResultActivity
import kz.dalbebex.search.results.presentation.view.SearchResultFragment

const val IS_FAVORITE_SEARCH = "is_favorite_search"

class SearchResultRouter {

    fun createIntent(
        context: Context,
        searchData: SearchData
    ): Intent {
        return Intent(context, SearchResultActivity::class.java).also { intent ->
            intent.putExtra(
                "search_model",
                searchData.searchModel
            )
            intent.putExtra(
                "is_hot",
                searchData.isHot
            )
            // Points are written only when present, and they are copied into an ArrayList because
            // the parcelable list extra needs one. A missing key reads back as null in the
            // activity.
            searchData.drawingPoints?.let {
                intent.putParcelableArrayListExtra("drawing_points", ArrayList(it))
            }
        }
    }

    fun createFragment(
        model: SearchModel,
        drawingPoints: List<PointViewData>?,
        isHot: Boolean,
        isFavoriteSearch: Boolean = false
    ): SearchResultFragment {
        return SearchResultFragment().also {
            it.arguments = Bundle().apply {
                putParcelable("search_model", model)
                drawingPoints?.let { points ->
                    putParcelableArrayList("drawing_points", ArrayList(points))
                }
                putBoolean("is_hot", isHot)
                // The favourite flag defaults to false. Its key has the same value as the
                // fragment's IS_FAVORITE_SEARCH_KEY.
                putBoolean(IS_FAVORITE_SEARCH, isFavoriteSearch)
            }
        }
    }
}
