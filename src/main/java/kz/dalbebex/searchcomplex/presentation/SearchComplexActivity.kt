/*
 * Hosts the complex search screen: it marks the filter tooltip as shown, reads the map flag from
 * its intent, puts the router's fragment into the container, then hands the saved state to the
 * launch analytics logger.
 */
package kz.dalbebex.searchcomplex.presentation

import android.os.Bundle
import android.view.MenuItem
import kz.albevo.analytics.core.presentation.AppLaunchAnalyticsLogger
import kz.dalbebex.R
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import kz.dalbebex.utils.PreferenceUtils
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class SearchComplexActivity : BaseDalbebexFragmentActivity() {

    private val appLaunchAnalyticsLogger: AppLaunchAnalyticsLogger = get()

    private val searchComplexRouter: SearchComplexRouter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_complex)

        // Writes the tooltip flag only once; later launches find it set and skip the write.
        if (!PreferenceUtils.isFilterTooltipShown()) {
            PreferenceUtils.saveFilterTooltipShown()
        }

        // Defaults to false when the intent carries no such extra.
        val isFromMap = intent.getBooleanExtra(IS_FROM_MAP_KEY, false)

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.search_complex_container, searchComplexRouter.createFragment(isFromMap))
            .commit()
        appLaunchAnalyticsLogger.handleEvent(savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem) = if (item.itemId == android.R.id.home) {
        onBackPressed()
        true
    } else {
        super.onOptionsItemSelected(item)
    }
}
