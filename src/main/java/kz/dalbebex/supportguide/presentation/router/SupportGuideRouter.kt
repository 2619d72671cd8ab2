package kz.dalbebex.supportguide.presentation.router

import android.content.Context
import android.content.Intent
import kz.dalbebex.supportguide.presentation.EXTRA_URL
import kz.dalbebex.supportguide.presentation.SupportGuideWebActivity

/**
 * Opens the support guide page at [url] in its web screen.
 */
class SupportGuideRouter {

    fun createIntent(context: Context, url: String): Intent =
        Intent(context, SupportGuideWebActivity::class.java).putExtra(EXTRA_URL, url)
}
