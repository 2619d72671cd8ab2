/*
 * Settings screen for a signed-out user, with entries for login, language choice, about-app and
 * about-us. Dependencies are injected by Koin. onViewCreated wires the click listeners, shows the
 * current locale name and, if the arguments ask for it, starts login at once with an optional
 * snack bar title. Login is started for a result from the host activity. The about-app screen
 * replaces the settings container and is added to the back stack, and about-us opens in an
 * external viewer.
 */
package kz.dalbebex.settings.presentation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.authentication.presentation.AuthRouter
import kz.albevo.presentation.model.LanguageAnalyticsModel
import kz.albevo.sdk.util.Logger
import kz.dalbebex.R
import kz.dalbebex.locale.presentation.model.LocaleNameWrapper
import kz.dalbebex.locale.presentation.router.SelectLocaleRouter
import kz.dalbebex.settings.about.presentation.AboutAppRouter
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import org.koin.android.ext.android.inject

class SettingsUnauthorizedFragment : BaseDalbebexFragment() {

    private val analyticsFacade: AnalyticsFacade by inject()
    private val selectLocaleRouter: SelectLocaleRouter by inject()
    private val localeNameWrapper: LocaleNameWrapper by inject()
    private val aboutAppRouter: AboutAppRouter by inject()
    private val aboutUsUriBuilder: AboutUsUriBuilder by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_settings_unauthorized, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(view) {
            val loginButton = findViewById<View>(R.id.fragment_settings_unauthorized_login_button)
            val selectLocaleCardView = findViewById<View>(R.id.fragment_settings_unauthorized_locale_card_view)
            val aboutAppLayout = findViewById<View>(R.id.fragment_settings_unauthorized_about_app_button)
            val aboutUsLayout = findViewById<View>(R.id.fragment_settings_unauthorized_about_us_button)

            loginButton.setOnClickListener { onLoginClicked() }
            selectLocaleCardView.setOnClickListener { onLocaleClicked() }
            aboutAppLayout.setOnClickListener { onAboutAppClicked() }
            aboutUsLayout.setOnClickListener { onAboutUsClicked() }
        }

        setupLanguageTextView(view)

        // A missing arguments bundle or a missing key both read as false, so a plain launch shows
        // the screen without starting login.
        val shouldOpenLogin = arguments?.getBoolean(KEY_SHOULD_OPEN_LOGIN) ?: false

        if (shouldOpenLogin) {
            // -1 is the no-snack-bar value, matching SettingsRouter, which writes the extra only
            // for other values.
            val snackBarTitleResId = arguments?.getInt(KEY_SNACK_BAR_TITLE, -1) ?: -1
            // The argument is cleared once login is opened, so recreating the view does not open
            // it again.
            arguments?.putBoolean(KEY_SHOULD_OPEN_LOGIN, false)
            onLoginClicked(snackBarTitleResId)
        }

        actionBar.title = getString(R.string.settings)
    }

    /**
     * The activity is started from the host activity rather than this fragment, so the result goes
     * to the activity's onActivityResult with request code 1. A value of -1 means no snack bar
     * title.
     */
    private fun onLoginClicked(snackBarTitleResourceId: Int = -1) {
        requireActivity().startActivityForResult(
            AuthRouter().createIntent(requireActivity(), "settings_view", snackBarTitleResourceId = snackBarTitleResourceId),
            1
        )
    }

    private fun onLocaleClicked() {
        showLocalePickDialog()
        sendLocaleClickedAnalyticsEvent()
    }

    /**
     * Uses the fragment manager that holds this fragment. If the fragment is detached it is null
     * and the click does nothing. addToBackStack lets Back return to settings.
     */
    private fun onAboutAppClicked() {
        fragmentManager
            ?.beginTransaction()
            ?.replace(R.id.activity_settings_container_layout, aboutAppRouter.createFragment())
            ?.addToBackStack(null)
            ?.commit()
    }

    private fun onAboutUsClicked() {
        val aboutUsUri = aboutUsUriBuilder.buildUri()

        val intent = Intent(Intent.ACTION_VIEW, aboutUsUri)

        // startActivity throws when no app can handle the URI. The failure is only logged and the
        // screen stays as it is.
        try {
            requireActivity().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.e(UNAUTHORIZED_LOG, "Can not open uri: $aboutUsUri", e)
        }
    }

    private fun showLocalePickDialog() {
        // Shown through the activity's fragment manager with no tag. "settings_view" is the same
        // source string passed to login and sent with the analytics event.
        selectLocaleRouter.createFragment(
            "settings_view"
        ).show(requireActivity().supportFragmentManager, null)
    }

    private fun setupLanguageTextView(view: View) {
        val localeName = localeNameWrapper.getLocaleName()
        view.findViewById<TextView>(R.id.fragment_settings_unauthorized_language_text_view).text = localeName
    }

    /**
     * Sent after the dialog is shown, from the same click on the locale card.
     */
    private fun sendLocaleClickedAnalyticsEvent() {
        analyticsFacade.sendEvent(
            "language_select_button_click",
            LanguageAnalyticsModel(
                "",
                "settings_view",
                null
            )
        )
    }
}

private const val EMPTY = ""
/**
 * Log tag for failures to open the about-us URI.
 */
private val UNAUTHORIZED_LOG = SettingsUnauthorizedFragment::class.java.name
