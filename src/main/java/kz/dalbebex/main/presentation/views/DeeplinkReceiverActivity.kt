package kz.dalbebex.main.presentation.views

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import kz.dalbebex.deeplink.WebDeepLink
import kz.dalbebex.main.presentation.router.MainActivityRouter

/**
 * Each entry is a path pattern; the empty one matches the site root.
 */
@WebDeepLink(
    value = ["", "/my", "/my/messages", "/my/messages/", "/a/new.*", "/passport/account-fill", "/passport/account-fill/", "/prodazha/.*", "/arenda/.*", ".*/complex/show/.*", ".*/valuation.*", ".*/content/news/.*", ".*/content/articles/.*", ".*/support.*", ".*/my/tab-rejected.*", ".*/my/tab-archive.*", ".*/my/tab-draft.*", ".*/my/tab-delete.*", ".*/my/tab-limit_pay.*"]
)
class DeeplinkReceiverActivity : Activity() {
    // Lifecycle Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras are read from the launching intent and copied onto the router's intent so the
        // main screen sees the same keys; a link opened as a VIEW intent (dalbebex://) is its data.
        val deeplink = intent.getStringExtra("deep_link_uri") ?: intent.dataString
        val source = intent.getStringExtra("source")
        val activityResult = intent.getStringExtra("activity_result")
        // Without a deep link nothing is started; the activity still finishes, so it never stays
        // on screen.
        if (deeplink != null) {
            val intent = createIntent(deeplink, source, activityResult)
            startActivity(intent)
        }
        // Runs on both paths, after startActivity, so this activity only forwards.
        finish()
    }

    // Private Methods
    private fun createIntent(deeplink: String, source: String?, activityResult: String?): Intent {
        // Any intent the router built is passed on with these three extras added; null source or
        // result is written as a null extra.
        return MainActivityRouter().createIntent(this, null).apply {
            putExtra("deep_link_uri", deeplink)
            putExtra("source", source)
            putExtra("activity_result", activityResult)
        }
    }
}
