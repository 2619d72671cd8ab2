/*
 * Hosts the search results screen. It reads the search model, the hot flag and optional drawing
 * points from the intent extras written by SearchResultRouter.createIntent, and places the
 * fragment that the router builds into R.id.fragmentContainer.
 */
package kz.dalbebex.search.results.presentation

import android.os.Bundle
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope
import kz.dalbebex.R
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.search.presentation.model.SearchModel
import kz.dalbebex.search.results.presentation.router.SearchResultRouter
import kz.dalbebex.search.results.presentation.view.SAVED_SEARCH_RESULT_INSTANCE_KEY
import kz.dalbebex.ui.BaseDalbebexFragmentActivity

class SearchResultActivity : BaseDalbebexFragmentActivity() {

    private val searchResultRouter: SearchResultRouter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)

        // Both the extras bundle and the search model are required. Launching without either
        // throws IllegalArgumentException.
        val extras = requireNotNull(intent.extras)
        val searchModel: SearchModel = requireNotNull(extras.getParcelable("search_model"))
        val isHot: Boolean = extras.getBoolean("is_hot")
        val drawingPoints: List<PointViewData>? =
            extras.getParcelableArrayList("drawing_points")

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, and a new replace would discard it and its state. The
        // tag has the same value as the fragment's saved-search tag, so the fragment takes its
        // saved-search paths.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    searchResultRouter.createFragment(
                        searchModel,
                        drawingPoints,
                        isHot
                    ),
                    SAVED_SEARCH_RESULT_INSTANCE_KEY
                )
                .commit()
        }
    }

}
