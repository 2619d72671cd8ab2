/*
 * Wires two text views in a given layout so that taps open web pages through the web router. All
 * wiring happens during construction, so the passed view must already contain both text views. A
 * tap on the landing-page view opens a fixed page with the verification title and then reports the
 * tap to the info callback. Links inside the terms text each open their own address, with a title
 * chosen from that address.
 */
package kz.dalbebex.accountverification.form

import android.app.Activity
import android.content.res.Resources
import android.view.View
import android.widget.TextView
import kz.albevo.sdk.util.extension.view.setHtmlText
import kz.dalbebex.R
import kz.dalbebex.accountverification.analytics.AccountVerificationInfoCallback
import kz.dalbebex.web.WebRouter

class WebViewUiBinder(
    view: View,
    private val accountVerificationInfoCallback: AccountVerificationInfoCallback,
    private val activity: Activity,
    private val webRouter: WebRouter
) {
    private val resources: Resources = activity.resources

    init {
        setupLandingPageView(view)
        setupTermsOfUseView(view)
    }

    private fun setupLandingPageView(view: View) {
        view.findViewById<TextView>(R.id.account_verification_landing_page).apply {
            val title = resources.getString(R.string.account_verification_title)
            setOnClickListener {
                openUrl("https://realty.example/identification", title)
                accountVerificationInfoCallback.onInfoClicked()
            }
        }
    }

    private fun setupTermsOfUseView(view: View) {
        view.findViewById<TextView>(R.id.account_verification_terms_of_use).apply {
            val text = resources.getString(R.string.account_verification_terms_of_use)
            // The terms string is rendered as HTML, and every link tapped in it is routed to this
            // handler with its own address.
            setHtmlText(text) { url ->
                openUrl(url, getTitle(url))
            }
        }
    }

    private fun getTitle(url: String): String {
        // An address containing "regulations" gets the terms-of-service title; any other address
        // gets the terms-of-use title.
        val titleRes = if (url.contains("regulations")) {
            R.string.create_advert_parameters_terms_of_service_title
        } else {
            R.string.account_verification_terms_of_use_title
        }
        return resources.getString(titleRes)
    }

    private fun openUrl(url: String, title: String) {
        // The activity passed in at construction both builds the intent and starts it.
        val intent = webRouter.createIntentWithUrl(activity, url, title)
        activity.startActivity(intent)
    }
}
