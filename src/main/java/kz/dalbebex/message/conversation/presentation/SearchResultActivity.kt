/*
 * Shows search results by reading a required search model, a hot flag and optional drawing points
 * from the launching intent's extras. It asks the injected router to build the results fragment
 * and places it in the layout container.
 */
package kz.dalbebex.message.conversation.presentation

import android.os.Bundle
import kz.dalbebex.R
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.search.presentation.model.SearchModel
import kz.dalbebex.search.results.presentation.router.SearchResultRouter
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import org.koin.android.ext.android.inject

class SearchResultActivity : BaseDalbebexFragmentActivity() {

    private val searchResultRouter: SearchResultRouter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search_result)

        // Missing extras, or a missing "search_model", throw IllegalArgumentException, while
        // "drawing_points" may come back null.
        val extras = requireNotNull(intent.extras)

        val searchModel: SearchModel =
            requireNotNull(extras.getParcelable("search_model"))
        val isHot = extras.getBoolean("is_hot")
        val drawingPoints = extras.getParcelableArrayList<PointViewData>("drawing_points")

        // This is skipped on recreation because the fragment manager restores the existing
        // fragment, and replacing it would discard that restored instance.
        if (savedInstanceState == null) {
            val searchResultFragment = searchResultRouter.createFragment(searchModel, drawingPoints, isHot)

            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.activity_search_result_container,
                    searchResultFragment,
                    "saved_search_result"
                )
                .commit()
        }
    }
}
