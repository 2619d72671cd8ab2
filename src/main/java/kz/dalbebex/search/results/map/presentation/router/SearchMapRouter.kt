/*
 * Builds the two ways to open the search map, an Activity intent or a fragment. Both place the
 * same parcelable data under OPEN_SEARCH_MAP_DATA_KEY, so either host gets an identical payload.
 */
package kz.dalbebex.search.results.map.presentation.router

import android.content.Context
import android.content.Intent
import android.os.Bundle
import kz.dalbebex.search.results.map.presentation.view.SearchMapActivity
import kz.dalbebex.search.results.map.presentation.view.SearchMapFragment
import kz.dalbebex.ui.fragment.BaseDalbebexFragment

class SearchMapRouter {
    fun createIntent(context: Context, openSearchMapData: OpenSearchMapData): Intent {
        return Intent(context, SearchMapActivity::class.java).apply {
            putExtra(OPEN_SEARCH_MAP_DATA_KEY, openSearchMapData)
        }
    }

    fun createFragment(openSearchMapData: OpenSearchMapData): BaseDalbebexFragment {
        return SearchMapFragment().apply {
            arguments = Bundle().apply {
                putParcelable(OPEN_SEARCH_MAP_DATA_KEY, openSearchMapData)
            }
        }
    }
}
