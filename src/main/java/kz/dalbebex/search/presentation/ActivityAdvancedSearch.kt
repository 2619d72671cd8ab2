package kz.dalbebex.search.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import kz.dalbebex.R
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.search.presentation.model.SearchModel
import kz.dalbebex.ui.BaseDalbebexFragmentActivity

private const val EXTRA_SEARCH_MODEL = "search_model"
private const val EXTRA_DRAWING_POINTS = "drawing_points"

/**
 * Filters screen: hosts FragmentAdvancedSearch under a toolbar that carries the pull-to-refresh
 * attacher the fragment shows its loading in. The fragment sets the result and finishes it.
 */
class ActivityAdvancedSearch : BaseDalbebexFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advanced_search)
        // The attacher must exist before the fragment's views are built, so the toolbar is set
        // up as refreshable first.
        initToolbar(R.id.activity_advanced_search_toolbar, true).setDisplayHomeAsUpEnabled(true)
        setActionBarTitle(R.string.activity_advanced_search_title)
        if (savedInstanceState == null) {
            val searchModel: SearchModel? = intent.getParcelableExtra(EXTRA_SEARCH_MODEL)
            val drawingPoints: ArrayList<PointViewData>? = intent.getParcelableArrayListExtra(EXTRA_DRAWING_POINTS)
            supportFragmentManager.beginTransaction()
                .replace(R.id.activity_advanced_search_content, FragmentAdvancedSearch.newInstance(searchModel, drawingPoints))
                .commit()
        }
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context, searchModel: SearchModel, drawingPoints: ArrayList<PointViewData>?): Intent =
            Intent(context, ActivityAdvancedSearch::class.java)
                .putExtra(EXTRA_SEARCH_MODEL, searchModel)
                .putParcelableArrayListExtra(EXTRA_DRAWING_POINTS, drawingPoints)
    }
}
