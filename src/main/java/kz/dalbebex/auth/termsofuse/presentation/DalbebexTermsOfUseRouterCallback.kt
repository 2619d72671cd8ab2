/*
 * Opens the terms of use through WebRouter at a default URL, titled with a localized string.
 */
package kz.dalbebex.auth.termsofuse.presentation

import android.content.Context
import kz.albevo.authentication.presentation.callback.TermsOfUseRouterCallback
import kz.dalbebex.R
import kz.dalbebex.web.WebRouter

class DalbebexTermsOfUseRouterCallback(
    override val url: String = "https://realty.example/content/special/agreement",
    private val webRouter: WebRouter,
) : TermsOfUseRouterCallback {

    override fun openTermsOfUse(context: Context) {
        val title = context.getString(R.string.fragment_about_agreement)
        // WebRouter builds the intent, and the passed context both resolves the title and starts
        // the activity.
        context.startActivity(webRouter.createIntent(context, url, title))
    }

}
