/*
 * Shows the cabinet prompt to verify the account when bind gets a successful response carrying a
 * text resource, and hides it otherwise. The block's link opens the verification page in the
 * in-app web screen with the localized title, then reports the tap to the analytics callback.
 */
package kz.dalbebex.accountverification.cabinet

import android.app.Activity
import android.view.View
import android.widget.TextView
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.accountverification.analytics.AccountVerificationInfoCallback
import kz.dalbebex.web.WebRouter

private const val IDENTIFICATION_URL = "https://realty.example/identification"

/**
 * The cabinet block that asks the user to verify the account. Its link opens the page about
 * verification; the button is set up by the screen.
 */
class UserStatusUiBinder(
    parentView: View,
    private val accountVerificationInfoCallback: AccountVerificationInfoCallback,
    private val activity: Activity,
    private val webRouter: WebRouter
) {
    private val container: View = parentView.findViewById(R.id.account_verification_user_status)
    private val descriptionView: TextView =
        parentView.findViewById(R.id.account_verification_user_status_description)

    init {
        parentView.findViewById<View>(R.id.account_verification_user_status_link).setOnClickListener {
            val title = activity.getString(R.string.account_verification_title)
            activity.startActivity(webRouter.createIntentWithUrl(activity, IDENTIFICATION_URL, title))
            // The analytics callback is told only after the web screen has been started.
            accountVerificationInfoCallback.onInfoClicked()
        }
    }

    fun bind(userStatus: Response<Int?, Exception?>) {
        // An Error and a Success with a null result both end up as null here. The use case sends
        // Success(null) once a request has been sent, so the prompt hides then too.
        val text = (userStatus as? Response.Success)?.result
        if (text == null) {
            container.visibility = View.GONE
            return
        }
        descriptionView.setText(text)
        container.visibility = View.VISIBLE
    }
}
