/*
 * Runs the confirmation flow for a phone number or email address as two views in one screen: a
 * phone form and then a code form. SmsConfirmationViewModel decides the current step, and
 * observeLiveData sends its step, error, timer and navigation state into view updates. Click
 * listeners and text watchers send user input back to the view model. The text watchers and the
 * SMS broadcast receiver are attached in onResume and detached in onPause, so typed and retrieved
 * codes reach the view model only while the activity is resumed. The activity finishes with
 * RESULT_OK on a final step, a password step or a result navigation, and with RESULT_CANCELED when
 * back is not handled.
 */
package kz.albevo.authentication.sms

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.Html
import android.text.Selection
import android.text.Spanned
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.textfield.TextInputLayout

import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.authentication.R
import kz.albevo.authentication.domain.PhoneNumberFormatter
import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import kz.albevo.authentication.domain.model.PhonePrefix
import kz.albevo.authentication.domain.model.SafetyType
import kz.albevo.authentication.domain.model.LoginType
import kz.albevo.authentication.extensions.hideKeyboard
import kz.albevo.authentication.password.presentation.PasswordSettingsActivityRouter
import kz.albevo.authentication.presentation.BaseAuthActivity
import kz.albevo.authentication.presentation.callback.SafetyCallback
import kz.albevo.authentication.presentation.callback.SafetyResultListener
import kz.albevo.authentication.domain.model.SafetyTokenData
import kz.albevo.authentication.sms.model.LoginData
import kz.albevo.authentication.sms.model.PresentationConfirmationCode
import kz.albevo.authentication.sms.model.SmsConfirmationErrors
import kz.albevo.authentication.sms.model.SmsConfirmationNavigation
import kz.albevo.authentication.sms.model.SmsConfirmationType
import kz.albevo.authentication.sms.model.Step
import kz.albevo.baseui.ui.PinEntryEditText
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.extension.view.clear
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.placeCursorToEnd
import kz.albevo.sdk.util.extension.view.show

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

private const val TAG = "SmsConfirmationActivity"

/**
 * onActivityResult compares against this request code only; any result code returned under it
 * counts as the password having been set.
 */
private const val REQUEST_CODE_SETTINGS_PASSWORD = 0

/**
 * Extra key for the confirmed login in the RESULT_OK intent built in onNavigationChanged.
 */
private const val KEY_SMS_CONFIRMATION_LOGIN_RESULT = "sms_confirmation_login_result"

/**
 * Used when the launching intent has no should_skip_setup_password_screen_key extra.
 */
private const val DEFAULT_SKIP_SETUP_PASSWORD_SCREEN = false

/**
 * Activity that responsible for confirm phone number with sms code. In real workflow it looks like
 * two screens. Are they: with phone input and code validation.
 */
internal class SmsConfirmationActivity : BaseAuthActivity(
  R.layout.activity_sms_confirmation
) {

  /**
   * Lazy, so onResume adds and onPause removes the very same watcher instance;
   * removeTextChangedListener detaches only an instance that was added.
   */
  private val phoneNumberValidator by lazy { initPhoneNumberTextWatcher() }
  /**
   * One formatter instance, resolved with PhonePrefix.Default, serves both beforeTextChanged and
   * afterTextChanged, so anything it records in the first call is there when rememberedPos is read
   * in the second.
   */
  private val phoneNumberFormatter by inject<PhoneNumberFormatter> { parametersOf(PhonePrefix.Default) }
  /**
   * Used only to format the login shown in the code-sent hint. It is applied even when the login
   * is an email.
   */
  private val simplePhoneNumberFormatter by inject<SimplePhoneNumberFormatter>()
  private val smsCodeTextWatcher by lazy { initSmsCodeTextWatcher() }
  private val smsReceiverListener by lazy { initSmsReceiverListener() }
  /**
   * A single lazy instance, so unregisterReceiver in onPause receives the same object that
   * registerReceiver got in onResume.
   */
  private val smsCodeBroadcastReceiver by lazy { initSmsCodeBroadcastReceiver() }
  private val broadcastReceiverFilter by lazy { initBroadcastFilter() }

  /**
   * The view model's constructor parameters come from the launching intent. The first access is in
   * observeLiveData during onCreate, so a missing confirmation type throws there.
   */
  private val smsConfirmationViewModel by stateViewModel<SmsConfirmationViewModel> {
    getSmsConfirmationViewModelParams()
  }

  /**
   * Assigned in setViews; touching any of these before setViews runs throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var hintTitleTextView: TextView
  private lateinit var userHintText: TextView
  private lateinit var codeHintText: TextView
  private lateinit var codeErrorText: TextView
  private lateinit var phoneInputLayout: TextInputLayout
  private lateinit var phoneInputEditText: AppCompatEditText
  private lateinit var phoneFormWrapper: View
  private lateinit var resendButton: View
  private lateinit var codeFormInputEditText: PinEntryEditText
  private lateinit var codeFormWrapper: View
  private lateinit var continueButton: View
  private lateinit var remainingTimeTextView: TextView
  private lateinit var progressBar: ContentLoadingProgressBar

  private val safetyCallback by inject<SafetyCallback>()

  /**
   * setViews must run before setListeners and observeLiveData, because both of those use the
   * lateinit views.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setViews()
    setListeners()
    observeLiveData()

    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    // The SMS retriever starts only on a fresh launch. After recreation from saved state it is not
    // started again.
    if (savedInstanceState == null) {
      enableSmsRetrieving()
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The toolbar up arrow goes through onBackPressed, so the view model gets the same chance to
    // handle it as the system back key.
    return if (item.itemId == android.R.id.home) {
      onBackPressed()
      true
    } else {
      super.onOptionsItemSelected(item)
    }
  }

  override fun onResume() {
    super.onResume()

    phoneInputEditText.addTextChangedListener(phoneNumberValidator)
    codeFormInputEditText.addTextChangedListener(smsCodeTextWatcher)
    registerSmsReceiverManager()
  }

  override fun onPause() {
    super.onPause()

    phoneInputEditText.removeTextChangedListener(phoneNumberValidator)
    codeFormInputEditText.removeTextChangedListener(smsCodeTextWatcher)
    unregisterSmsReceiverManager()
  }

  /**
   * When the view model returns true the activity stays open. Otherwise the result is set to
   * RESULT_CANCELED before the activity closes.
   */
  override fun onBackPressed() {
    val handledInViewModel = smsConfirmationViewModel.onBackPressed()
    if (!handledInViewModel) {
      setResult(Activity.RESULT_CANCELED)
      super.onBackPressed()
    }
  }

  /**
   * Hides the keyboard on every finish path, including result navigation and step completion.
   */
  override fun finish() {
    currentFocus?.let { it.hideKeyboard(this) }
    super.finish()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == REQUEST_CODE_SETTINGS_PASSWORD) {
      smsConfirmationViewModel.onPasswordHasSet()
    }
  }

  /**
   * Error events and safety-check requests are subscribed through observeOnce. All other streams
   * use plain observe.
   */
  private fun observeLiveData() {
    with(smsConfirmationViewModel) {
      stepLiveData.observe(this@SmsConfirmationActivity, ::onStepChanged)
      loginLiveData.observe(this@SmsConfirmationActivity, ::onLoginChanged)
      errorLiveData.observe(this@SmsConfirmationActivity, ::showError)
      errorEventLiveData.observeOnce(this@SmsConfirmationActivity, ::handleToastError)
      progressLiveData.observe(this@SmsConfirmationActivity, ::onProgressChanged)
      timerTextLiveData.observe(this@SmsConfirmationActivity, ::onTimerChanged)
      confirmationLiveData.observe(this@SmsConfirmationActivity, ::onConfirmationCodeChanged)
      navigationLiveData.observe(this@SmsConfirmationActivity, ::onNavigationChanged)
      runUserCheckSafetyLiveData.observeOnce(this@SmsConfirmationActivity, ::handleRunUserCheckSafety)
    }
  }

  /**
   * Only AuthorizationResult and PhoneLinkingResult close the screen. The returned login is read
   * from loginLiveData at that moment, so it is null if no login was emitted yet.
   */
  private fun onNavigationChanged(navigation: SmsConfirmationNavigation?) {
    if (
      navigation == SmsConfirmationNavigation.AuthorizationResult ||
      navigation == SmsConfirmationNavigation.PhoneLinkingResult
    ) {
      val intent = Intent().apply {
        putExtra(KEY_SMS_CONFIRMATION_LOGIN_RESULT, smsConfirmationViewModel.loginLiveData.value?.login)
      }
      setResult(Activity.RESULT_OK, intent)
      finish()
    }
  }

  /**
   * A null code model is ignored. Otherwise the PIN input is resized to the required code length.
   */
  private fun onConfirmationCodeChanged(confirmationCode: PresentationConfirmationCode?) {
    confirmationCode?.let { changeInputCodeLength(it.requiredCodeLength) }
  }

  /**
   * A non-null text shows the countdown. The resend button becomes INVISIBLE rather than GONE, so
   * it keeps its layout space. Null brings the resend button back.
   */
  private fun onTimerChanged(timerText: String?) {
    if (timerText != null) {
      showSmsCodeResendTime(timerText)
    } else {
      hideSmsCodeResendTime()
    }
  }

  /**
   * A null progress value hides the bar, the same as false.
   */
  private fun onProgressChanged(progress: Boolean?) {
    if (progress == true) {
      showProgress()
    } else {
      hideProgress()
    }
  }

  private fun onLoginChanged(loginData: LoginData?) {
    loginData?.apply {
      setAppBarTitle(type)
      setHintTitleMessageSent(this)
      setHintMessageSent(this)
    }
  }

  /**
   * A null step changes nothing.
   */
  private fun onStepChanged(step: Step?) {
    when (step) {
      is Step.PhoneForm -> {
        showPhoneForm()
        hideCodeForm()
        setHintEnterPhoneNumber()
      }
      is Step.CodeForm -> {
        hidePhoneForm()
        showCodeForm()
      }
      is Step.SetPasswordStep -> {
        // The password settings screen is started and this activity then finishes at once with
        // RESULT_OK.
        val intent = PasswordSettingsActivityRouter().createIntent(context = this)
        startActivityForResult(intent, REQUEST_CODE_SETTINGS_PASSWORD)
        setResult(Activity.RESULT_OK)
        finish()
      }
      is Step.FinalStep -> {
        setResult(Activity.RESULT_OK)
        finish()
      }
      null -> {
      }
    }
  }

  /**
   * Maps the safety check outcome onto the view model. A success triggers an SMS resend carrying
   * the token, and a cancellation does nothing.
   */
  private fun handleRunUserCheckSafety(safetyType: SafetyType) {
    safetyCallback.detectUser(
      activity = this,
      safetyType = safetyType,
      listener = object : SafetyResultListener {
        override fun onVerificationStart(safetyType: SafetyType) {
          smsConfirmationViewModel.onVerificationStart(safetyType)
        }

        override fun onVerificationSuccess(token: SafetyTokenData) {
          smsConfirmationViewModel.onSmsCodeResendClicked(token)
        }

        override fun onVerificationCanceled() {
        }

        override fun onConnectionFailed() {
          smsConfirmationViewModel.onConnectionVerificationFailed()
        }

        override fun onHiddenCheckVerificationFailed() {
          smsConfirmationViewModel.onHiddenCheckVerificationFailed()
        }

        override fun onRecaptchaVerificationFailed() {
          smsConfirmationViewModel.onRecaptchaVerificationFailed()
        }
      }
    )
  }

  /**
   * On the phone step the general hint is shown and the code-sent hint is hidden.
   * setHintMessageSent reverses this.
   */
  private fun setHintEnterPhoneNumber() {
    hintTitleTextView.setText(R.string.layout_sms_confirm_phone_step_message_title)
    userHintText.show()
    codeHintText.gone()
    userHintText.setText(R.string.layout_sms_confirm_phone_step_message)
  }

  /**
   * Every type other than Phone, including Unknown, gets the email title.
   */
  private fun setHintTitleMessageSent(loginData: LoginData) {
    resources?.apply {
      val messageTitle = if (loginData.type == LoginType.Phone) {
        R.string.layout_sms_confirm_message_sent_phone_title
      } else {
        R.string.layout_sms_confirm_message_sent_email_title
      }

      hintTitleTextView.text = getString(messageTitle)
    }
  }

  private fun setHintMessageSent(loginData: LoginData) {
    resources?.apply {
      userHintText.gone()
      codeHintText.show()

      val message = if (loginData.type == LoginType.Phone) {
        R.string.layout_sms_confirm_message_sent_phone_fmt
      } else {
        R.string.layout_sms_confirm_message_sent_email_fmt
      }
      val formattedLogin = simplePhoneNumberFormatter.format(loginData.login)
      // The format string is filled with the formatted login and then parsed as HTML, so markup in
      // the string resource becomes styled text.
      codeHintText.text = getString(message, formattedLogin).fromHtml()
    }
  }

  /**
   * For LoginType.Unknown the app bar title is left as it was.
   */
  private fun setAppBarTitle(loginType: LoginType) {
    resources?.let {
      when (loginType) {
        LoginType.Unknown -> {
        }
        LoginType.Phone -> {
          supportActionBar?.title = getString(R.string.activity_sms_confirmation_title)
        }
        LoginType.Email -> {
          supportActionBar?.title = getString(R.string.activity_email_confirmation_title)
        }
      }
    }
  }

  private fun showPhoneForm() {
    phoneFormWrapper.visibility = View.VISIBLE
  }

  private fun hidePhoneForm() {
    phoneFormWrapper.visibility = View.GONE
  }

  /**
   * Each time the code step arrives, the previous error is hidden, the input takes focus and the
   * view model is notified.
   */
  private fun showCodeForm() {
    codeFormWrapper.show()
    codeErrorText.gone()
    codeFormInputEditText.requestFocus()
    smsConfirmationViewModel.onCodeFormBecomeVisible()
  }

  /**
   * Clears the code so that returning to the phone step leaves no stale digits behind.
   */
  private fun hideCodeForm() {
    codeFormWrapper.visibility = View.GONE
    codeFormInputEditText.clear()
  }

  /**
   * Writes the retrieved SMS text into the PIN input. The code text watcher then forwards it to
   * the view model through onCodeTyped, exactly as if it had been typed.
   */
  private fun showSmsCodeInput(code: String) {
    codeFormInputEditText.setText(code)
  }

  private fun hideSmsCodeResendTime() {
    resendButton.visibility = View.VISIBLE
    remainingTimeTextView.visibility = View.GONE
  }

  private fun showSmsCodeResendTime(resendTime: String) {
    resendButton.visibility = View.INVISIBLE

    remainingTimeTextView.visibility = View.VISIBLE
    remainingTimeTextView.text = resendTime
  }

  /**
   * After either error kind, the code input and the resend button are enabled again.
   */
  private fun showError(error: SmsConfirmationErrors?) {
    if (error != null) {
      when (error) {
        is SmsConfirmationErrors.PhoneNumberField -> onPhoneNumberErrorTextChanged(error.errorMessage)
        is SmsConfirmationErrors.WrongCode -> handleWrongCodeError(error.errorMessage)
      }

      toggleLoadingState(isEnable = true)
    }
  }

  private fun handleToastError(errorMessage: String) {
    Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
  }

  private fun handleWrongCodeError(errorMessage: String?) {
    codeErrorText.show()
    codeErrorText.text = errorMessage
    codeFormInputEditText.clear()
  }

  /**
   * Passing null removes the error and restores the normal background. This happens before each
   * phone edit and on each continue click.
   */
  private fun onPhoneNumberErrorTextChanged(textError: String?) {
    phoneInputLayout.isErrorEnabled = textError != null
    phoneInputLayout.error = textError

    val backgroundDrawableId = if (textError != null) {
      R.drawable.background_phone_input_error
    } else {
      R.drawable.background_phone_input
    }

    phoneInputEditText.background = ContextCompat.getDrawable(this, backgroundDrawableId)
  }

  private fun showProgress() {
    progressBar.show()
  }

  private fun hideProgress() {
    progressBar.hide()
  }

  /**
   * Keeps the current text, changes the max length, then sets the text again so existing content
   * goes back through the input under the new length. The cursor is then moved to the end. The
   * setText also reaches the code watcher.
   */
  private fun changeInputCodeLength(requiredCodeLength: Int) {
    val text = this.codeFormInputEditText.text
    codeFormInputEditText.setMaxLength(requiredCodeLength)
    codeFormInputEditText.setText(text)
    codeFormInputEditText.placeCursorToEnd()
  }

  private fun toggleLoadingState(isEnable: Boolean) {
    codeFormInputEditText.isEnabled = isEnable
    resendButton.isEnabled = isEnable
  }

  /**
   * The three values are passed by position, so their order must match the order the view model
   * definition expects. skip defaults to false and source-needed defaults to true. A missing
   * extra, or one that is not an SmsConfirmationType, throws IllegalArgumentException.
   */
  private fun getSmsConfirmationViewModelParams(): ParametersHolder {
    val shouldSkipSetupPasswordScreen = intent.getBooleanExtra(
      /* name = */ "should_skip_setup_password_screen_key",
      /* defaultValue = */ DEFAULT_SKIP_SETUP_PASSWORD_SCREEN
    )
    val smsConfirmationType = intent.getParcelableExtra<Parcelable>("confirmation_type") as? SmsConfirmationType
      ?: throw IllegalArgumentException("You must send sms confirmation type")
    val isSourceParameterNeeded = intent.getBooleanExtra("is_source_parameter_needed", true)

    return parametersOf(
      shouldSkipSetupPasswordScreen,
      smsConfirmationType,
      isSourceParameterNeeded
    )
  }

  /**
   * Before each change the formatter is told what is about to be removed, and any phone error is
   * cleared. After the change the cursor end is captured, the length limit is applied and the text
   * is reformatted. The cursor is then placed at the position the formatter remembered.
   */
  private fun initPhoneNumberTextWatcher(): TextWatcher {
    return object : TextWatcher {

      override fun beforeTextChanged(originalText: CharSequence, start: Int, count: Int, after: Int) {
        phoneNumberFormatter.monitorSpaceRemoved(originalText, start, count)
        onPhoneNumberErrorTextChanged(null)
      }

      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
      }

      override fun afterTextChanged(modifiedText: Editable) {
        val selectionEnd = Selection.getSelectionEnd(modifiedText)
        phoneNumberFormatter.setPhoneNumberLimit(modifiedText)
        // Replacing the Editable inside afterTextChanged notifies this same watcher again, so the
        // method re-enters for the replacement text.
        formatPhone(modifiedText, selectionEnd, phoneNumberFormatter)
        val rememberedPos = phoneNumberFormatter.rememberedPos
        setSelection(modifiedText, rememberedPos)
      }
    }
  }

  /**
   * Every change to the code input, including programmatic setText and clear calls, is sent to the
   * view model as the full current string.
   */
  private fun initSmsCodeTextWatcher(): TextWatcher {
    return object : SmsTextWatcher() {
      override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        text?.let { smsConfirmationViewModel.onCodeTyped(it.toString()) }
      }
    }
  }

  private fun initSmsReceiverListener(): SmsListener {
    return object : SmsListener {
      override fun smsReceived(messageText: String) {
        showSmsCodeInput(messageText)
      }
    }
  }

  private fun initSmsCodeBroadcastReceiver(): SmsCodeBroadcastReceiver = SmsCodeBroadcastReceiver()

  /**
   * Listens only for the SMS retriever broadcast action.
   */
  private fun initBroadcastFilter(): IntentFilter {
    val filter = IntentFilter()
    filter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
    return filter
  }

  /**
   * Without usable Play services the retriever is skipped silently. Success and failure of the
   * start are only logged.
   */
  private fun enableSmsRetrieving() {
    if (!isGooglePlayServicesAvailable(this)) return

    SmsRetriever.getClient(this).also {
      it.startSmsRetriever()
        .addOnSuccessListener { Logger.d(TAG, "Successfully started retriever") }
        .addOnFailureListener { Logger.e(TAG, "Failed to start retriever") }
    }
  }

  /**
   * Any status other than ConnectionResult.SUCCESS, such as one asking for a services update,
   * counts as unavailable.
   */
  private fun isGooglePlayServicesAvailable(context: Context): Boolean {
    val googleApiAvailability = GoogleApiAvailability.getInstance()
    val status = googleApiAvailability.isGooglePlayServicesAvailable(context)
    return (status == ConnectionResult.SUCCESS)
  }

  /**
   * Only senders holding SmsRetriever.SEND_PERMISSION can deliver to this receiver. It must be
   * exported because the broadcast comes from outside the app.
   */
  private fun registerSmsReceiverManager() {
    smsCodeBroadcastReceiver.registerSmsListener(smsReceiverListener)
    ContextCompat.registerReceiver(
      this,
      smsCodeBroadcastReceiver,
      broadcastReceiverFilter,
      SmsRetriever.SEND_PERMISSION,
      null,
      ContextCompat.RECEIVER_EXPORTED
    )
  }

  /**
   * The listener is detached before the receiver is unregistered, which mirrors the registration
   * order.
   */
  private fun unregisterSmsReceiverManager() {
    smsCodeBroadcastReceiver ?: return
    smsCodeBroadcastReceiver.unregisterSmsListener()
    unregisterReceiver(smsCodeBroadcastReceiver)
  }

  private fun String.fromHtml(): Spanned {
    // Uses the mode-taking fromHtml on API 24 and later, with the deprecated overload below that.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
      @Suppress("DEPRECATION")
      Html.fromHtml(this)
    }
  }

  private fun setListeners() {
    // The raw phone text is sent, including prefix and formatting characters. Any earlier field
    // error is cleared first.
    continueButton.setOnClickListener {
      onPhoneNumberErrorTextChanged(null)
      smsConfirmationViewModel.onContinueClicked(phoneInputEditText.text.toString())
    }
    // Resend is requested without a safety token, and then the code input is cleared.
    resendButton.setOnClickListener {
      smsConfirmationViewModel.onSmsCodeResendClicked()
      codeFormInputEditText.clear()
    }
  }

  private fun setViews() {
    codeFormInputEditText = findViewById(R.id.layout_sms_confirm_view_code_form_input)
    codeFormWrapper = findViewById(R.id.layout_sms_confirm_view_code_form_wrapper)
    continueButton = findViewById(R.id.layout_sms_confirm_view_phone_form_continue_button)
    phoneInputLayout = findViewById(R.id.layout_sms_confirm_view_phone_form_layout)
    phoneInputEditText = findViewById(R.id.layout_sms_confirm_view_phone_form_edit_text)
    phoneFormWrapper = findViewById(R.id.layout_sms_confirm_view_phone_form_wrapper)
    hintTitleTextView = findViewById(R.id.layout_sms_confirm_step_form_hint_title_text_view)
    userHintText = findViewById(R.id.layout_sms_confirm_step_form_hint_text_view)
    codeHintText = findViewById(R.id.layout_sms_confirm_view_code_hint_text_view)
    codeErrorText = findViewById(R.id.layout_sms_confirmation_view_error_text)
    resendButton = findViewById(R.id.layout_sms_confirm_view_code_form_send_again_button)
    remainingTimeTextView = findViewById(R.id.layout_sms_confirm_view_code_form_remaining_time)
    progressBar = findViewById(R.id.layout_sms_confirmation_view_progress_bar)

    // The phone field starts with the default prefix, and the cursor goes to its end so typing
    // continues after it.
    phoneInputEditText.setText(R.string.layout_sms_confirm_phones_default_prefix)
    setSelectionToEnd(phoneInputEditText)
  }

  private fun setSelectionToEnd(editText: EditText) {
    editText.requestFocus()
    editText.setSelection(editText.text.length)
  }

  private fun setSelection(phoneNumber: Editable, position: Int) {
    Selection.setSelection(phoneNumber, position)
  }

  /**
   * The formatted phone is computed on every call but written only when shouldFormatText is true.
   * In that case the whole content, from 0 to length, is replaced.
   */
  private fun formatPhone(number: Editable, selectionEnd: Int, formatter: PhoneNumberFormatter) {
    val phone = formatter.getPhone(number, selectionEnd)
    if (formatter.shouldFormatText()) {
      number.replace(0, number.length, phone, 0, phone.length)
    }
  }
}
