/*
 * Shows the signed-in user's settings screen. It binds the layout's views and wires each row
 * either to a direct action or to a SettingsViewModel call, then renders what the view model
 * publishes through its LiveData streams. Observer callbacks fill the profile block, toggle the
 * progress bar, switch between the content and error panels, route navigation events and show or
 * hide the signature-revocation row. The setup in onViewCreated must run in order, because every
 * later step reads lateinit fields that bindViews sets. Error-panel visibility survives recreation
 * through a saved boolean, and logout swaps this fragment for SettingsUnauthorizedFragment in the
 * shared container.
 */
package kz.dalbebex.settings.presentation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.authentication.password.change_password.common.presentation.ChangePasswordRouter
import kz.albevo.paymentbill.PaymentBillRouter
import kz.albevo.phone_confirmation.presentation.ConfirmedPhonesRouter
import kz.albevo.presentation.model.LanguageAnalyticsModel
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.extension.registerStartActivityForResult
import kz.albevo.sdk.util.extension.view.setVisible
import kz.dalbebex.R
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.govsigning.presentation.GovSigningRouter
import kz.dalbebex.includes.Helper
import kz.dalbebex.locale.presentation.model.LocaleNameWrapper
import kz.dalbebex.locale.presentation.router.SelectLocaleRouter
import kz.dalbebex.settings.about.presentation.AboutAppRouter
import kz.dalbebex.settings.domain.model.SecondaryTextViewData
import kz.dalbebex.settings.domain.model.SettingsViewData
import kz.dalbebex.settings.domain.model.SignaturesInfo
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.observeNonNull
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosted in R.id.activity_settings_container_layout, the container that both the about-app and
 * logout transactions replace.
 */
class SettingsAuthorizedFragment : BaseDalbebexFragment(R.layout.fragment_settings) {

    private val settingsViewModel: SettingsViewModel by viewModel()
    private val paymentBillRouter: PaymentBillRouter by inject()
    private val analyticsFacade: AnalyticsFacade by inject()
    private val selectLocaleRouter: SelectLocaleRouter by inject()
    private val localeNameWrapper: LocaleNameWrapper by inject()
    private val confirmedPhonesRouter: ConfirmedPhonesRouter by inject()
    private val aboutAppRouter: AboutAppRouter by inject()
    private val govSigningRouter: GovSigningRouter by inject()

    /**
     * Launches the government signing screen opened by openDigitalSignatureRevocation; only
     * handleDigitalSignatureRevocationResult reacts to its outcome.
     */
    private val digitalSignatureRevocationLauncher =
        registerStartActivityForResult(::handleDigitalSignatureRevocationResult)

    private lateinit var contentView: View
    private lateinit var errorView: View
    private lateinit var errorTitleTextView: TextView
    private lateinit var errorSubtitleTextView: TextView
    private lateinit var profileImageView: ImageView
    private lateinit var buttonRetry: Button
    private lateinit var localeView: View
    private lateinit var aboutAppView: View
    private lateinit var aboutUsView: View
    private lateinit var userNameTextView: TextView
    private lateinit var statusTextView: TextView
    private lateinit var secondaryStatusTextView: TextView
    private lateinit var languageTextView: TextView
    private lateinit var changePasswordView: View
    private lateinit var approvedPhonesView: View
    private lateinit var paymentHistoryView: View
    private lateinit var progressBar: ProgressBar
    private lateinit var digitalSignatureRevocationView: View

    /**
     * Both dialogs are built once per view in setupDialogs and only shown later by click handlers,
     * so they must exist before any click can arrive.
     */
    private lateinit var logoutDialog: AlertDialog
    private lateinit var digitalSignatureDialog: AlertDialog

    private lateinit var imageLoadManager: ImageLoaderRequestFactory

    /**
     * Tracks which panel is showing: showErrorView sets it, showContentView clears it, and
     * onSaveInstanceState persists it so a recreated fragment reopens on the error panel.
     */
    private var isErrorState: Boolean = false

    /**
     * Filled from the latest SignaturesInfo in handleSignaturesInfo and read when the confirmation
     * dialog's positive button opens the revocation screen.
     */
    private var signaturesRevocationUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance with this fragment as owner and reused by setUserInfo
        // for the profile photo.
        imageLoadManager = ImageLoadManager.with(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this flag onCreateOptionsMenu is never called, so the logout item would never
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the later steps read the lateinit views set here, and the observers come
        // last because their callbacks touch the views and dialogs prepared before them.
        bindViews(view)
        setupDialogs()
        setupLanguageTextView()
        observeViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(SAVE_ERROR_STATE_KEY, isErrorState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // The bundle is null on first creation, so the flag keeps its current value; the stored
        // value is applied only when state was saved.
        savedInstanceState?.let {
            isErrorState = it.getBoolean(SAVE_ERROR_STATE_KEY, false)
        }

        // Runs after onViewCreated, so the bound views exist; a later onUserInfoLoaded call
        // switches back to the content panel.
        if (isErrorState) showErrorView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items added by the host or by other fragments, so the menu holds
        // only this screen's entries.
        menu.clear()
        inflater.inflate(R.menu.fragment_settings_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
        actionBar.title = getString(R.string.settings)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_log_out -> onLogoutClicked()
        }
        // The logout item is handled here and still passed to the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Binds every view field and attaches click listeners; approved phones, about app and language
     * act directly, while retry, payment history, change password and about us go through the view
     * model, which answers through navigationLiveData.
     */
    private fun bindViews(view: View) = with(view) {
        contentView = findViewById(R.id.fragment_settings_content_view)
        errorView = findViewById(R.id.fragment_settings_error_view)
        errorTitleTextView = findViewById(R.id.fragment_settings_error_title_text_view)
        errorSubtitleTextView = findViewById(R.id.fragment_settings_error_subtitle_text_view)
        profileImageView = findViewById(R.id.fragment_settings_user_photo_image_view)
        buttonRetry = findViewById(R.id.fragment_settings_button_retry)
        localeView = findViewById(R.id.fragment_settings_locale_card_view)
        aboutAppView = findViewById(R.id.fragment_settings_about_button)
        aboutUsView = findViewById(R.id.fragment_settings_about_us_button)
        userNameTextView = findViewById(R.id.fragment_settings_username_text_view)
        statusTextView = findViewById(R.id.fragment_settings_status_text_view)
        secondaryStatusTextView =
            findViewById(R.id.fragment_settings_secondary_status_text_view)
        languageTextView = findViewById(R.id.fragment_settings_language_text_view)
        changePasswordView = findViewById(R.id.fragment_settings_change_password_view)
        approvedPhonesView = findViewById(R.id.fragment_settings_phones_card_view)
        paymentHistoryView = findViewById(R.id.fragment_settings_payment_history_view)
        progressBar = findViewById(R.id.fragment_settings_progress_bar)
        digitalSignatureRevocationView =
            findViewById(R.id.fragment_settings_digital_signature_revocation_view)

        buttonRetry.setOnClickListener { onRetryClicked() }
        aboutAppView.setOnClickListener { onAboutAppClicked() }
        aboutUsView.setOnClickListener { onAboutUsClicked() }
        paymentHistoryView.setOnClickListener { onPaymentHistoryClicked() }
        approvedPhonesView.setOnClickListener {
            startActivity(confirmedPhonesRouter.createIntent(requireContext()))
        }
        changePasswordView.setOnClickListener { onChangePasswordClicked() }
        localeView.setOnClickListener { onLocaleClicked() }
        digitalSignatureRevocationView.setOnClickListener {
            onDigitalSignatureRevocationClicked()
        }
    }

    private fun navigateToPaymentHistory(paymentHistoryNavigation: SettingsNavigation.OpenPaymentHistory) {
        startActivity(
            paymentBillRouter.createIntent(
                requireContext(),
                paymentHistoryNavigation.paymentHistoryUrl,
                paymentHistoryNavigation.extraHeaders
            )
        )
    }

    private fun navigateToChangePassword() {
        // The request is started from the host activity, so the result carrying
        // CHANGE_PASSWORD_REQUEST_CODE is delivered to that activity's onActivityResult rather
        // than to this fragment.
        val changePasswordIntent = ChangePasswordRouter().createIntent(requireContext())
        requireActivity().startActivityForResult(
            changePasswordIntent,
            CHANGE_PASSWORD_REQUEST_CODE
        )
    }

    private fun navigateToAboutUsInfo(aboutUsUri: Uri) {
        val aboutUsIntent = Intent(Intent.ACTION_VIEW, aboutUsUri)
        // If no installed app handles ACTION_VIEW for the URI, the failure is logged and the user
        // stays on this screen.
        try {
            startActivity(aboutUsIntent)
        } catch (e: ActivityNotFoundException) {
            Logger.e(LOG, "Can not open url: $aboutUsUri", e)
        }
    }

    private fun onRetryClicked() {
        settingsViewModel.onRetryClicked()
    }

    private fun onPaymentHistoryClicked() {
        settingsViewModel.onPaymentHistoryClicked()
    }

    private fun onChangePasswordClicked() {
        settingsViewModel.onChangePasswordClicked()
    }

    private fun onLogoutClicked() {
        logoutDialog.show()
    }

    private fun onLocaleClicked() {
        // The picker and the analytics event both use the screen key settings_view.
        showLocalePickDialog()
        sendLocaleClickedAnalyticsEvent()
    }

    private fun onAboutAppClicked() {
        // Added to the back stack so pressing back returns to settings; when fragmentManager is
        // null, the safe calls make this a no-op.
        fragmentManager
            ?.beginTransaction()
            ?.replace(
                R.id.activity_settings_container_layout,
                aboutAppRouter.createFragment()
            )
            ?.addToBackStack(null)
            ?.commit()
    }

    private fun onAboutUsClicked() {
        settingsViewModel.onAboutUsClicked()
    }

    private fun setupDialogs() {
        setupLogoutDialog()
        setupRevokeConfirmationDialog()
    }

    private fun setupLogoutDialog() {
        // Confirming hands logout to the view model, whose answer arrives later through
        // logoutLiveData and onLogoutEvent.
        this.logoutDialog = Helper.createAlertDialog(
            requireContext(),
            R.string.dialog_logout_title,
            R.string.dialog_logout_message,
            R.string.log_out,
            { _, _ -> settingsViewModel.onLogoutClicked() },
            R.string.cancel,
            { _, _ -> logoutDialog.dismiss() },
            true,
            true
        )
    }

    private fun setupRevokeConfirmationDialog() {
        // Confirming opens the revocation flow with whatever URL the last SignaturesInfo supplied.
        this.digitalSignatureDialog = Helper.createAlertDialog(
            requireContext(),
            R.string.fragment_settings_digital_signature_revocation_dialog_title,
            R.string.fragment_settings_digital_signature_revocation_dialog_message,
            R.string.fragment_settings_digital_signature_revocation_dialog_confirmation,
            { _, _ -> openDigitalSignatureRevocation() },
            R.string.dialog_button_cancel,
            { _, _ -> digitalSignatureDialog.dismiss() },
            true,
            true
        )
    }

    private fun setupLanguageTextView() {
        languageTextView.setText(localeNameWrapper.getLocaleName())
    }

    private fun observeViewModel() = with(settingsViewModel) {
        // Each stream is bound to viewLifecycleOwner, so callbacks stop when the view is
        // destroyed; errors and navigation are observed through observeOnce and the rest through
        // observeNonNull.
        userInfoLiveData.observeNonNull(viewLifecycleOwner, ::onUserInfoLoaded)
        loadingLiveData.observeNonNull(viewLifecycleOwner, ::onLoadingEvent)
        logoutLiveData.observeNonNull(viewLifecycleOwner, ::onLogoutEvent)
        settingsLoadErrorLiveData.observeOnce(viewLifecycleOwner, ::handleSettingsLoadError)
        navigationLiveData.observeOnce(viewLifecycleOwner, ::handleNavigation)
        signaturesInfoLiveData.observeNonNull(viewLifecycleOwner, ::handleSignaturesInfo)
    }

    @VisibleForTesting
    internal fun handleNavigation(navigation: SettingsNavigation) {
        // Each navigation case maps to one screen: payment history passes its URL and extra
        // headers to the bill router, change password starts its own activity, and about us opens
        // the URI externally.
        when (navigation) {
            is SettingsNavigation.OpenPaymentHistory -> navigateToPaymentHistory(navigation)
            is SettingsNavigation.ChangePassword -> navigateToChangePassword()
            is SettingsNavigation.OpenAboutUs -> navigateToAboutUsInfo(navigation.aboutUsUri)
        }
    }

    @VisibleForTesting
    internal fun onLogoutEvent(isLoggedOut: Boolean?) {
        // Null and false both mean no logout yet; only true switches screens.
        if (isLoggedOut != true) return

        // Replaced without a back stack entry, so pressing back does not return to this authorized
        // screen.
        fragmentManager
            ?.beginTransaction()
            ?.replace(
                R.id.activity_settings_container_layout,
                SettingsUnauthorizedFragment()
            )
            ?.commit()
    }

    @VisibleForTesting
    internal fun onUserInfoLoaded(settingsViewData: SettingsViewData?) {
        // A null value leaves both the views and the visible panel unchanged.
        if (settingsViewData == null) return

        setUserInfo(settingsViewData)
        // Receiving data also hides the error panel and clears isErrorState, so a successful retry
        // recovers the screen.
        showContentView()
    }

    @VisibleForTesting
    internal fun onLoadingEvent(isLoading: Boolean?) {
        // Null is treated like false and hides the bar.
        if (isLoading == true) {
            progressBar.setVisible()
        } else {
            progressBar.setGone()
        }
    }

    @VisibleForTesting
    internal fun handleSettingsLoadError(t: Throwable) {
        // For example, a ResponseException.NoConnectionException yields the no-connection title
        // and the check-connection subtitle, while any other Throwable yields the generic error
        // texts.
        setErrorText(t)
        showErrorView()
    }

    private fun setUserInfo(settingsViewData: SettingsViewData) = with(settingsViewData) {
        userNameTextView.text = name
        statusTextView.text = statusView.statusText

        // With a null URL nothing is loaded, and the image view keeps whatever it already showed.
        profileImageUrl?.let { url ->
            imageLoadManager.load(url)
                .placeholder(R.drawable.ic_profile_placeholder)
                .into(profileImageView)
        }

        // The check icon is applied only when isChecked is true; the other three sides get 0,
        // which means no drawable there.
        if (statusView.isChecked) {
            statusTextView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_checked_large,
                0,
                0,
                0
            )
        }

        // The secondary badge is filled and made visible only when its data is present.
        statusView.secondaryTextViewData?.let { setupSecondaryTextView(it) }
    }

    private fun setupSecondaryTextView(secondaryTextViewData: SecondaryTextViewData) {
        secondaryStatusTextView.text = secondaryTextViewData.title
        // textColor and background must be strings Color.parseColor accepts, such as #RRGGBB; any
        // other string makes it throw IllegalArgumentException.
        secondaryStatusTextView.setTextColor(
            Color.parseColor(
                secondaryTextViewData.textColor
            )
        )
        val bgDrawable = secondaryStatusTextView.background as? GradientDrawable
        bgDrawable?.run {
            // mutate gives this view its own drawable state, so recoloring does not affect other
            // views sharing the same background resource; if the background is not a
            // GradientDrawable, only the text and its color are applied.
            mutate()
            setColor(Color.parseColor(secondaryTextViewData.background))
        }
        secondaryStatusTextView.setVisible()
    }

    private fun showLocalePickDialog() {
        selectLocaleRouter.createFragment(SETTINGS_VIEW_SELECT_LOCALE_SCREEN_KEY)
            .show(requireActivity().supportFragmentManager, null)
    }

    private fun sendLocaleClickedAnalyticsEvent() {
        analyticsFacade.sendEvent(
            "language_select_button_click",
            LanguageAnalyticsModel("", SETTINGS_VIEW_SELECT_LOCALE_SCREEN_KEY, null)
        )
    }

    private fun showErrorView() {
        // This helper and showContentView switch the panels as a pair and keep the saved flag in
        // step with what is visible.
        isErrorState = true
        contentView.setGone()
        errorView.setVisible()
    }

    private fun showContentView() {
        isErrorState = false
        errorView.setGone()
        contentView.setVisible()
    }

    private fun setErrorText(error: Throwable) {
        errorTitleTextView.text = getErrorTitleText(error)
        errorSubtitleTextView.text = getErrorSubtitleText(error)
    }

    private fun getErrorTitleText(error: Throwable): String {
        return if (error is ResponseException.NoConnectionException) {
            getString(R.string.no_connection)
        } else {
            getString(R.string.error_occurred)
        }
    }

    private fun getErrorSubtitleText(error: Throwable): String {
        return if (error is ResponseException.NoConnectionException) {
            getString(R.string.error_check_connection)
        } else {
            getString(R.string.error_occurred_try_later)
        }
    }

    private fun onDigitalSignatureRevocationClicked() {
        digitalSignatureDialog.show()
    }

    @VisibleForTesting
    internal fun handleSignaturesInfo(signaturesInfo: SignaturesInfo) {
        // The row's visibility follows hasSignatures on every emission, and the URL is kept for
        // the confirmation dialog.
        digitalSignatureRevocationView.setVisible(signaturesInfo.hasSignatures)
        signaturesRevocationUrl = signaturesInfo.url
    }

    private fun openDigitalSignatureRevocation() {
        val intent = govSigningRouter.createIntent(requireContext(), signaturesRevocationUrl)
        digitalSignatureRevocationLauncher.launch(intent)
    }

    @VisibleForTesting
    internal fun handleDigitalSignatureRevocationResult(activityResult: ActivityResult) {
        // Any result other than RESULT_OK, including the user backing out, is ignored.
        if (activityResult.resultCode != Activity.RESULT_OK) return

        settingsViewModel.onDigitalSignatureRevocationSuccess()
    }

    private companion object {
        /**
         * Request code attached when the change-password activity is started from the host
         * activity.
         */
        private const val CHANGE_PASSWORD_REQUEST_CODE = 14
        /**
         * Identifies this screen both to the locale picker and in the language analytics event.
         */
        private const val SETTINGS_VIEW_SELECT_LOCALE_SCREEN_KEY = "settings_view"
        /**
         * Bundle key for isErrorState, written in onSaveInstanceState and read in
         * onViewStateRestored.
         */
        private const val SAVE_ERROR_STATE_KEY = "error_state"
    }
}
