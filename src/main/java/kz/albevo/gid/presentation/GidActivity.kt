/*
 * Hosts the web-page screen: on first creation it reads the launch intent's extras, has GidRouter
 * build a fragment for the "url" page and puts it in the activity container. When an "article_url"
 * extra is also present, a second fragment for that page is added on top and pushed to the back
 * stack, so back returns to the first page. The router comes lazily from Koin.
 */
package kz.albevo.gid.presentation

import android.content.res.AssetManager
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import kz.albevo.gid.GidRouter
import kz.albevo.gid.R
import org.koin.android.ext.android.inject

internal class GidActivity : AppCompatActivity() {

    private val gidRouter: GidRouter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gid)
        setupWebViewFragment()
    }

    /**
     * Asset requests are answered from this activity's own Resources object.
     */
    override fun getAssets(): AssetManager {
        return resources.assets
    }

    /**
     * Here we expect only one [GidFragment] instance be created in lifecycle of [GidActivity]
     */
    private fun setupWebViewFragment() {
        // After a configuration change the fragment manager brings back its fragments itself;
        // building them again here would stack duplicates over the restored ones.
        if (supportFragmentManager.fragments.any { it is GidFragment }) {
            return
        }

        val receiptUrl = requireNotNull(intent?.getStringExtra("url"))
        val headers = intent?.getSerializableExtra("extra_headers") as HashMap<String, String>
        val isToolbarVisible = requireNotNull(intent?.getBooleanExtra("is_toolbar_visible", false))
        val isShareAvailable = intent?.getBooleanExtra("is_share_available", false) ?: false

        @DrawableRes
        val logoRes = requireNotNull(intent?.getIntExtra("gid_logo", 0))

        @StringRes
        val titleTextRes = requireNotNull(intent?.getIntExtra("gid_title", 0))

        val receiptFragment = gidRouter.createFragment(
            url = receiptUrl,
            extraHeaders = headers,
            isToolbarVisible = isToolbarVisible,
            isShareAvailable = isShareAvailable,
            gidTitle = titleTextRes,
            gidLogo = logoRes
        )

        this.supportFragmentManager.beginTransaction()
            .replace(R.id.activity_gid_container, receiptFragment, null)
            .commit()

        // Without "article_url" the method ends after the first page; the article fragment always
        // gets sharing on, whatever the intent's share flag says.
        val guideUrl = intent?.getStringExtra("article_url") ?: return
        val articleFragment = gidRouter.createFragment(
            url = guideUrl,
            extraHeaders = headers,
            isToolbarVisible = isToolbarVisible,
            isShareAvailable = true,
            gidTitle = titleTextRes,
            gidLogo = logoRes
        )
        this.supportFragmentManager.beginTransaction()
            .add(R.id.activity_gid_container, articleFragment, null)
            .addToBackStack(null)
            .commit()
    }
}
