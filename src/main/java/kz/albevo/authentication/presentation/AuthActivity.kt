/*
 * Renders the auth flow that AuthViewModel drives: each LiveData of the model feeds one handler
 * here, while clicks, back presses and results from other screens go back to the model. The model
 * gets the intent's AuthConfig, auth source and source flag as parameters. SMS confirmation is
 * started through the request-code API, the report form through an Activity Result launcher.
 * Success always ends in finishWithSuccess, which also copies caller data, and the cancel paths
 * set RESULT_CANCELED. Views are bound once in onCreate before listeners and observers use them.
 */
package kz.albevo.authentication.presentation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import kz.albevo.authentication.R
import kz.albevo.authentication.domain.model.LoginType
import kz.albevo.authentication.domain.model.SafetyTokenData
import kz.albevo.authentication.domain.model.SafetyType
import kz.albevo.authentication.presentation.callback.SafetyResultListener
import kz.albevo.authentication.presentation.model.AuthConfig
import kz.albevo.authentication.presentation.model.AuthStep
import kz.albevo.authentication.presentation.model.AuthTitle
import kz.albevo.authentication.presentation.model.CancelStep
import kz.albevo.authentication.presentation.model.CodeStep
import kz.albevo.authentication.presentation.model.ConfirmationSuccessStep
import kz.albevo.authentication.presentation.model.DeeplinkData
import kz.albevo.authentication.presentation.model.ForgotPasswordStep
import kz.albevo.authentication.presentation.model.KaspiAppUpdateDialogData
import kz.albevo.authentication.presentation.model.LoginStep
import kz.albevo.authentication.presentation.model.PasswordStep
import kz.albevo.authentication.presentation.model.PresentationCredential
import kz.albevo.authentication.sms.SmsConfirmationRouter
import kz.albevo.authentication.sms.model.Authentication
import kz.albevo.authentication.sms.model.PasswordRestore
import kz.albevo.custom_snack_bar.extension.icon
import kz.albevo.custom_snack_bar.extension.showCustomSnackbar
import kz.albevo.custom_snack_bar.extension.title
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.model.SingleLineWithActionSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.kolesadesign.dialog.info_bottom_dialog.InfoBottomDialogActionListener
import org.koin.core.parameter.parametersOf

/**
 * Menu item id that closes the auth screen.
 */
internal val MENU_CLOSE_ID = R.id.activity_auth_close
/**
 * Request code of the SMS confirmation screen; openCodeConfirmation is the only caller of
 * startActivityForResult, and onActivityResult matches this value.
 */
private const val RC_CODE_CONFIRMATION = 0
/**
 * Cursor position used when the login is reset to null, which is the start of the now empty field.
 */
private const val DEFAULT_SELECTION: Int = 0
private const val EMPTY: String = ""

/**
 * Login and registration screen: the login step asks for a phone or e-mail, the password step for
 * the password of a known login; code steps open the SMS confirmation screen. On success the
 * screen finishes with RESULT_OK and the login under AUTH_PHONE_KEY.
 */
internal class AuthActivity : BaseAuthActivity(R.layout.activity_auth) {

    /**
     * First touched in observeLiveData during onCreate, after super.onCreate, so the intent extras
     * read by getViewModelParameters are already present.
     */
    internal val authViewModel: AuthViewModel by lazy {
        androidx.lifecycle.ViewModelProvider(
            ViewModelStoreProvider(this).invoke(),
            AuthViewModelFactoryProvider(this, null, ::getViewModelParameters, this).invoke()
        )[AuthViewModel::class.java]
    }

    /**
     * Resolved on first use, so nothing is injected for flows that never open these screens.
     */
    private val infoBottomDialogRouter by lazy { InfoBottomDialogRouterInjector(this, null, null).invoke() }
    private val reportRouterCallback by lazy { ReportRouterCallbackInjector(this, null, null).invoke() }
    private val termsOfUseRouterCallback by lazy { TermsOfUseRouterCallbackInjector(this, null, null).invoke() }
    private val safetyCallback by lazy { SafetyCallbackInjector(this, null, null).invoke() }

    /**
     * Registered in a field initializer because Activity Result launchers must be registered
     * before the activity is started; results go to handleReportFormResult.
     */
    private val reportFormLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::handleReportFormResult)

    /**
     * All view fields are bound in setViews during onCreate; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loginLayout: View
    private lateinit var loginInput: EditText
    private lateinit var loginClearButton: View
    private lateinit var nextButton: TextView
    private lateinit var kaspiButton: View
    private lateinit var careServiceButton: View
    private lateinit var passwordLayout: View
    private lateinit var passwordLoginInput: EditText
    private lateinit var passwordInput: EditText
    private lateinit var passwordClearButton: View
    private lateinit var loginButton: View
    private lateinit var forgotPasswordButton: View
    private lateinit var progressBar: View
    private lateinit var successView: View
    private lateinit var brandingImageView: ImageView
    private lateinit var termsOfUseTextView: TextView

    /**
     * Read by onCreateOptionsMenu; handleCloseButton stores the new value and invalidates the menu
     * so it is rebuilt with it.
     */
    private var isCloseButtonVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views must be bound before setListeners and observeLiveData touch them.
        setViews()
        setListeners()
        observeLiveData()
        // Skipped when restoring from saved state, so onActivityCreate runs for a new launch and
        // not again after recreation.
        if (savedInstanceState == null) {
            authViewModel.onActivityCreate()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_auth, menu)
        // Visibility is taken from isCloseButtonVisible each time the menu is built.
        menu.findItem(MENU_CLOSE_ID)?.isVisible = isCloseButtonVisible
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up is left to the view model, which answers through stepLiveData.
            android.R.id.home -> {
                authViewModel.onHomeClicked()
                true
            }
            // Close skips the view model and ends the screen as cancelled at once.
            MENU_CLOSE_ID -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // super is not called, so back never finishes the screen by itself; it only ends if the
        // view model then posts a step that finishes it.
        authViewModel.onBackPressed()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_CODE_CONFIRMATION) {
            // A confirmed code ends the flow; a cancelled one goes back to the step before it.
            if (resultCode == Activity.RESULT_OK) {
                authViewModel.onConfirmationSuccess()
            } else {
                authViewModel.onHomeClicked()
            }
        }
    }

    /**
     * Renders one step: form steps swap the visible layout, code steps launch SMS confirmation
     * with the step's code length and retry delay, and terminal steps finish the activity; null or
     * any other step does nothing.
     */
    internal fun onAuthStepChanged(step: AuthStep?) {
        when (step) {
            is LoginStep -> showLoginForm()
            is PasswordStep -> showPasswordForm(step.login)
            is CodeStep -> openCodeConfirmation(
                Authentication(
                    login = step.login,
                    loginType = step.authInfo.loginType,
                    requiredCodeLength = step.authInfo.codeLength,
                    nextRetrySeconds = step.authInfo.retryAfterSeconds,
                    authSource = step.authSource
                )
            )
            is ForgotPasswordStep -> openCodeConfirmation(
                PasswordRestore(
                    step.login,
                    step.codeAuthInfo.requiredCodeLength,
                    step.codeAuthInfo.nextRetrySeconds
                )
            )
            is ConfirmationSuccessStep -> {
                // The confirmed phone goes on a fresh result intent before the common success
                // finish adds caller data.
                val intent = Intent()
                ConfirmationSuccessPhoneExtra(intent, step.phone).invoke()
                finishWithSuccess(intent)
            }
            is CancelStep -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            else -> Unit
        }
    }

    /**
     * The field is only rewritten when it differs, so an equal value never moves the cursor. E.g.
     * field "abc" with login null becomes "" with the cursor at 0; with login "abcd" it becomes
     * "abcd" with the cursor at 4.
     */
    internal fun onLoginChanged(login: String?) {
        val text = login ?: EMPTY
        if (loginInput.text.toString() != text) {
            loginInput.setText(text)
            loginInput.setSelection(if (login == null) DEFAULT_SELECTION else text.length)
        }
        // The login shown on the password form is always synced, and the clear button is visible
        // only for non-empty text.
        passwordLoginInput.setText(text)
        loginClearButton.isVisible = text.isNotEmpty()
    }

    internal fun onPasswordChanged(password: String?) {
        // Only null clears the field; a non-null value changes just the clear button, e.g. ""
        // hides it and "a" shows it.
        if (password == null) {
            passwordInput.setText(EMPTY)
        }
        passwordClearButton.isVisible = !password.isNullOrEmpty()
    }

    internal fun onLoginTypeChanged(type: LoginType?) {
        // Any type other than Email, null included, shows the phone hint.
        passwordLoginInput.hint = getString(
            if (type == LoginType.Email) R.string.activity_auth_email else R.string.activity_auth_phone
        )
    }

    internal fun onProgressChanged(progress: Boolean?) {
        // null counts as not loading; while loading, the three action buttons are disabled so no
        // second request can start.
        val isLoading = progress == true
        progressBar.isVisible = isLoading
        nextButton.isEnabled = !isLoading
        loginButton.isEnabled = !isLoading
        forgotPasswordButton.isEnabled = !isLoading
    }

    internal fun onAuthCredentialReceived(credential: PresentationCredential?) {
        // null values are ignored, so a cleared credential never finishes the screen.
        credential ?: return
        // The credential goes under CREDENTIAL_KEY and CredentialPhoneExtra adds the phone;
        // finishWithSuccess then adds the caller's store data.
        val intent = Intent().putExtra(CREDENTIAL_KEY, credential)
        CredentialPhoneExtra(intent, this).invoke()
        finishWithSuccess(intent)
    }

    internal fun handleSnackBar(data: SnackBarData) {
        // Only the two single-line kinds are shown; any other SnackBarData is dropped silently.
        when (data) {
            is SingleLineWithActionSnackBarData ->
                showCustomSnackbar(data.duration, data.theme, SingleLineSnackBarConfigurer(data))
            is SingleLineSnackBarData -> showCustomSnackbar(data.duration, data.theme) {
                title(SingleLineTitleBuilder(data))
                icon(SingleLineIconBuilder(data))
            }
            else -> Unit
        }
    }

    internal fun handleTitle(title: AuthTitle) {
        supportActionBar?.title = title.title
        supportActionBar?.subtitle = title.subtitle
    }

    internal fun handleCloseButton(visible: Boolean) {
        isCloseButtonVisible = visible
        invalidateOptionsMenu()
    }

    internal fun handleKaspiAuthButtonVisibility(visible: Boolean) {
        kaspiButton.isVisible = visible
    }

    internal fun handleCareServiceButtonVisibility(visible: Boolean) {
        careServiceButton.isVisible = visible
    }

    internal fun handleBrandingImageVisibility(visible: Boolean) {
        brandingImageView.isVisible = visible
    }

    internal fun handleSuccessViewVisibility(visible: Boolean) {
        successView.isVisible = visible
    }

    internal fun handleDeeplink(deeplink: DeeplinkData) {
        // Opened with ACTION_VIEW, limited to packageName when one is given; if no app can handle
        // it, startActivity throws and the URL is reported to the view model instead.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink.url))
        deeplink.packageName?.let { intent.setPackage(it) }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            authViewModel.onDeeplinkNotResolved(deeplink.url)
        }
    }

    /**
     * Only RESULT_OK is reported; a cancelled report form leaves the flow as it was.
     */
    internal fun handleReportFormResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            authViewModel.handleReportFormSuccessResponse()
        }
    }

    internal fun openKaspiAppUpdateInfoBottomDialog(data: KaspiAppUpdateDialogData) {
        // The dialog has no title, only the description from data and one update button whose
        // click goes to the view model; the tag names the fragment in the fragment manager.
        val dialog = infoBottomDialogRouter.createFragment(
            title = null,
            description = getString(data.descriptionTextRes),
            primary_button_text = getString(R.string.update)
        )
        dialog.setInfoBottomDialogActionListener(object : InfoBottomDialogActionListener {
            override fun onInfoBottomDialogPrimaryButtonClick() {
                authViewModel.onKaspiAppUpdateClicked()
            }
        })
        dialog.show(supportFragmentManager, KASPI_UPDATE_DIALOG_TAG)
    }

    internal fun handleRunUserCheckSafety(safetyType: SafetyType) {
        // Read once here, so every safety callback reports the login as it was when the check
        // started, even if the field changes during verification.
        val login = loginInput.text.toString()
        safetyCallback.detectUser(
            activity = this,
            safetyType = safetyType,
            listener = object : SafetyResultListener {
                override fun onVerificationStart(safetyType: SafetyType) {
                    authViewModel.onVerificationStart(safetyType)
                }

                override fun onVerificationSuccess(token: SafetyTokenData) {
                    authViewModel.onVerificationCompletedSuccess(login, token)
                }

                override fun onVerificationCanceled() {
                    // Cancel is handled in the activity alone: the spinner is hidden and the
                    // buttons re-enabled, without telling the view model.
                    onProgressChanged(false)
                }

                override fun onConnectionFailed() {
                    authViewModel.onConnectionVerificationFailed()
                }

                override fun onHiddenCheckVerificationFailed() {
                    authViewModel.onHiddenCheckVerificationFailed(login)
                }

                override fun onRecaptchaVerificationFailed() {
                    authViewModel.onRecaptchaVerificationFailed()
                }
            }
        )
    }

    /**
     * Binds each view once; an AuthConfig from the intent may restyle the next button, and a
     * missing config or missing resource ids leave the layout defaults.
     */
    private fun setViews() {
        loginLayout = findViewById(R.id.activity_auth_layout)
        loginInput = findViewById(R.id.layout_auth_login_input_field)
        loginClearButton = findViewById(R.id.layout_auth_login_input_field_clear)
        nextButton = findViewById(R.id.layout_auth_login_next_button)
        kaspiButton = findViewById(R.id.layout_auth_login_kaspi_button)
        careServiceButton = findViewById(R.id.layout_auth_login_care_service_button)
        passwordLayout = findViewById(R.id.activity_auth_email_layout)
        passwordLoginInput = findViewById(R.id.layout_auth_email_input_field)
        passwordInput = findViewById(R.id.layout_auth_email_password_input_field)
        passwordClearButton = findViewById(R.id.layout_auth_password_clear)
        loginButton = findViewById(R.id.layout_auth_email_login_button)
        forgotPasswordButton = findViewById(R.id.layout_auth_email_forgot_pass_button)
        progressBar = findViewById(R.id.activity_auth_progress)
        successView = findViewById(R.id.activity_auth_success_view)
        brandingImageView = findViewById(R.id.activity_auth_torvilio_group_image_view)
        termsOfUseTextView = findViewById(R.id.activity_auth_terms_of_use_text_view)

        authConfig()?.let { config ->
            config.nextButtonBackgroundDrawableRes?.let { nextButton.setBackgroundResource(it) }
            config.nextButtonTextColorRes?.let { nextButton.setTextColor(getColor(it)) }
        }
    }

    private fun setListeners() {
        // Next always starts the safety-checked flow for the typed login, with isRestore false.
        nextButton.setOnClickListener {
            authViewModel.onNextClickedWithSafety(loginInput.text.toString(), isRestore = false)
        }
        loginClearButton.setOnClickListener { authViewModel.onLoginClearClicked() }
        kaspiButton.setOnClickListener { authViewModel.onKaspiAuthButtonClicked() }
        careServiceButton.setOnClickListener { openReportForm() }
        // The no-argument onLoginClicked is for tapping the shown login; the one-argument call
        // below submits the typed password.
        passwordLoginInput.setOnClickListener { authViewModel.onLoginClicked() }
        passwordClearButton.setOnClickListener { authViewModel.onPasswordClearClicked() }
        loginButton.setOnClickListener { authViewModel.onLoginClicked(passwordInput.text.toString()) }
        forgotPasswordButton.setOnClickListener { authViewModel.onRestoreClicked() }
        termsOfUseTextView.setOnClickListener { termsOfUseRouterCallback.openTermsOfUse(this) }
    }

    /**
     * Every observer is tied to this activity's lifecycle, so it is removed on destroy and added
     * again in the next onCreate.
     */
    private fun observeLiveData() {
        with(authViewModel) {
            stepLiveData.observe(this@AuthActivity, ::onAuthStepChanged)
            loginLiveData.observe(this@AuthActivity, ::onLoginChanged)
            passwordLiveData.observe(this@AuthActivity, ::onPasswordChanged)
            loginTypeLiveData.observe(this@AuthActivity, ::onLoginTypeChanged)
            progressLiveData.observe(this@AuthActivity, ::onProgressChanged)
            authCredentialLiveData.observe(this@AuthActivity, ::onAuthCredentialReceived)
            snackBarLiveData.observe(this@AuthActivity, ::handleSnackBar)
            titleLiveData.observe(this@AuthActivity, ::handleTitle)
            shouldShowCloseLiveData.observe(this@AuthActivity, ::handleCloseButton)
            kaspiAuthButtonVisibilityLiveData.observe(this@AuthActivity, ::handleKaspiAuthButtonVisibility)
            isCareServiceButtonVisibleLiveData.observe(this@AuthActivity, ::handleCareServiceButtonVisibility)
            isBrandingImageVisibleLiveData.observe(this@AuthActivity, ::handleBrandingImageVisibility)
            showSuccessViewStatusLiveData.observe(this@AuthActivity, ::handleSuccessViewVisibility)
            deeplinkLiveData.observe(this@AuthActivity, ::handleDeeplink)
            kaspiAppUpdateDialog.observe(this@AuthActivity, ::openKaspiAppUpdateInfoBottomDialog)
            runUserCheckSafetyLiveData.observe(this@AuthActivity, ::handleRunUserCheckSafety)
            // careService only triggers the report form; its value is ignored.
            careService.observe(this@AuthActivity) { openReportForm() }
        }
    }

    private fun showLoginForm() {
        loginLayout.isVisible = true
        passwordLayout.isVisible = false
        // The Up arrow is hidden on the login step and shown on the password form, where Up goes
        // through onHomeClicked.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    private fun showPasswordForm(login: String) {
        loginLayout.isVisible = false
        passwordLayout.isVisible = true
        passwordLoginInput.setText(login)
        passwordInput.requestFocus()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun openCodeConfirmation(type: kz.albevo.authentication.sms.model.SmsConfirmationType) {
        // Inside this initializer intent still means the activity's intent, since the new local is
        // not yet in scope; the two flags default to false and true when the caller set none.
        val intent = SmsConfirmationRouter().createIntent(
            context = this,
            smsConfirmationType = type,
            shouldSkipSetupPasswordScreen = intent.getBooleanExtra(SHOULD_SKIP_SETUP_PASSWORD_SCREEN_KEY, false),
            isSourceParameterNeeded = intent.getBooleanExtra(IS_SOURCE_PARAMETER_NEEDED, true)
        )
        // The result comes back in onActivityResult under RC_CODE_CONFIRMATION.
        @Suppress("DEPRECATION")
        startActivityForResult(intent, RC_CODE_CONFIRMATION)
    }

    private fun openReportForm() {
        reportRouterCallback.openReportForm(this, REPORT_SOURCE, reportFormLauncher)
    }

    /**
     * Passes the caller's store data back, and shows the caller's success title when one was
     * given, before closing.
     */
    private fun finishWithSuccess(result: Intent) {
        // Store data is copied only when the caller put a Parcelable under STORE_DATA_KEY.
        intent.getParcelableExtra<Parcelable>(STORE_DATA_KEY)?.let { result.putExtra(STORE_DATA_KEY, it) }
        // NO_RESOURCE_ID marks an absent extra; any other int is used as the string resource of
        // the title.
        val snackBarTitle = intent.getIntExtra(SNACK_BAR_TITLE_KEY, NO_RESOURCE_ID)
        if (snackBarTitle != NO_RESOURCE_ID) {
            showCustomSnackbar(SnackBarDuration.Short, SnackBarColorTheme.Grey) {
                title(SuccessTitleConfigurer(this@AuthActivity, snackBarTitle))
                icon(SuccessIconConfigurer)
            }
        }
        // The result is set before finish() so that it reaches the caller.
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * Gives null when the extra is missing or holds another type, through the safe cast.
     */
    private fun authConfig(): AuthConfig? = intent.getSerializableExtra(AUTH_CONFIG_KEY) as? AuthConfig

    /**
     * Positional parameters for the view model factory: the optional config, the auth source (null
     * when absent) and the source flag, true by default.
     */
    private fun getViewModelParameters() = parametersOf(
        authConfig(),
        intent.getStringExtra(AUTH_SOURCE_KEY),
        intent.getBooleanExtra(IS_SOURCE_PARAMETER_NEEDED, true)
    )

    private companion object {
        const val KASPI_UPDATE_DIALOG_TAG = "kaspi_update_dialog"
        const val REPORT_SOURCE = "auth"
    }
}
