/*
 * Hosts a RssDetailsFragment: it reads a URL and a title from the launching intent's extras, shows
 * the title in the toolbar and puts the fragment into the layout's content container.
 */
package kz.dalbebex.read.presentation.views

import android.os.Bundle
import kz.dalbebex.R
import kz.dalbebex.read.presentation.routers.RSSDetailRouter
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import org.koin.android.ext.android.inject

internal class RSSDetailActivity : BaseDalbebexFragmentActivity() {

    private val rssDetailsRouter: RSSDetailRouter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_fragment)
        initToolbar(R.id.toolbar).setDisplayHomeAsUpEnabled(true)

        // Both lines throw if the activity starts without extras or without "rss_url"; intents
        // from createIntent(uri) always set that key.
        val bundle = requireNotNull(intent?.extras)
        val rssUrlKey = requireNotNull(bundle.getString("rss_url"))
        // A text "rss_type" takes priority. Otherwise the string resource id in "rss_type_res_id",
        // which createScreenData supplies, is resolved to a title.
        val rssType = bundle.getString("rss_type") ?: getString(bundle.getInt("rss_type_res_id"))
        setActionBarTitle(rssType)

        val rssDetailsFragment =
            rssDetailsRouter.createFragment(url = rssUrlKey, rssType = rssType)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_content, rssDetailsFragment)
            .commit()
    }
}
