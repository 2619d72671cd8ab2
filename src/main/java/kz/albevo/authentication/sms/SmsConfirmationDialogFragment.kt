/*
 * Runs a bottom-sheet flow where the user enters a phone number and then confirms it with an SMS
 * code. The view model decides which form is shown, the code length, the timer, errors and
 * navigation through LiveData, and the fragment reports typed text, clicks and safety-check
 * results back to it. The SMS Retriever API can receive the code automatically, and the received
 * message text is put into the code field. Text watchers and the broadcast receiver are attached
 * in onResume and removed in onPause. When navigation reaches PhoneLinkingResult, the fragment
 * posts a fragment result with the login and closes.
 */
package kz.albevo.authentication.sms

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.Selection
import android.text.Spannable
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.setFragmentResult

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.authentication.R
import kz.albevo.authentication.domain.PhoneNumberFormatter
import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import kz.albevo.authentication.domain.model.PhonePrefix
import kz.albevo.authentication.domain.model.SafetyTokenData
import kz.albevo.authentication.domain.model.SafetyType
import kz.albevo.authentication.presentation.callback.SafetyCallback
import kz.albevo.authentication.presentation.callback.SafetyResultListener
import kz.albevo.authentication.sms.model.LinkToProfile
import kz.albevo.authentication.sms.model.LoginData
import kz.albevo.authentication.sms.model.PresentationConfirmationCode
import kz.albevo.authentication.sms.model.SmsConfirmationErrors
import kz.albevo.authentication.sms.model.SmsConfirmationNavigation
import kz.albevo.authentication.sms.model.SmsConfirmationType
import kz.albevo.authentication.sms.model.Step
import kz.albevo.baseui.ui.PinEntryEditText
import kz.albevo.kolesadesign.input.InputView
import kz.albevo.kolesadesign.utils.base.ExpandedBottomSheetDialogFragment
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.extension.view.animateWith
import kz.albevo.sdk.util.extension.view.clear
import kz.albevo.sdk.util.extension.view.placeCursorToEnd

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Log tag for the retriever start success and failure messages in enableSmsRetrieving.
 */
private val TAG: String = Logger.makeLogTag("SmsConfirmationDialogFragment")

class SmsConfirmationDialogFragment :
    ExpandedBottomSheetDialogFragment(),
    View.OnClickListener {

    private lateinit var closeButton: View
    private lateinit var progressBar: ContentLoadingProgressBar
    private lateinit var codeFormInputEditText: PinEntryEditText
    private lateinit var codeFormWrapper: View
    private lateinit var continueButton: View
    private lateinit var backButton: View
    private lateinit var phoneInputLayout: InputView
    private lateinit var phoneInputEditText: EditText
    private lateinit var phoneInputDescriptionText: TextView
    private lateinit var phoneFormWrapper: View
    private lateinit var resendButton: View
    private lateinit var remainingTimeTextView: TextView
    private lateinit var codeFormDescriptionText: TextView

    // Each lazy watcher is built once per fragment instance, so the same object passed to
    // addTextChangedListener in onResume is the one removed in onPause.
    private val phoneNumberValidator by lazy { initPhoneNumberTextWatcher() }
    // The phone watcher calls monitorSpaceRemoved before an edit and reads rememberedPos after
    // formatting, so one injected instance serves all of its callbacks.
    private val phoneNumberFormatter: PhoneNumberFormatter by inject { parametersOf(PhonePrefix.Default) }
    private val simplePhoneNumberFormatter: SimplePhoneNumberFormatter by inject()
    private val smsCodeTextWatcher by lazy { initSmsCodeTextWatcher() }
    private val smsReceiverListener: SmsListener by lazy { initSmsReceiverListener() }
    private val smsCodeBroadcastReceiver: SmsCodeBroadcastReceiver by lazy { initSmsCodeBroadcastReceiver() }
    private val broadcastReceiverFilter: IntentFilter by lazy { initBroadcastFilter() }
    // The view model is built with the positional parameters from
    // getSmsConfirmationViewModelParams.
    private val smsConfirmationViewModel: SmsConfirmationViewModel by stateViewModel { getSmsConfirmationViewModelParams() }
    private val safetyCallback: SafetyCallback by inject()

    //region Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.bottom_dialog_sms_confirmation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setListeners()
        observeLiveData()
        // The retriever is started only on first creation, not when the view is rebuilt from saved
        // state.
        if (savedInstanceState == null) {
            enableSmsRetrieving()
        }
    }

    override fun onResume() {
        super.onResume()
        // These listeners are added here and removed in onPause, so the pairs must stay symmetric
        // or the watchers would be attached twice.
        phoneInputEditText.addTextChangedListener(phoneNumberValidator)
        codeFormInputEditText.addTextChangedListener(smsCodeTextWatcher)
        // The receiver is registered as exported and only accepts senders holding
        // SmsRetriever.SEND_PERMISSION. It only listens for
        // SmsRetriever.SMS_RETRIEVED_ACTION, which the filter built in initBroadcastFilter sets
        // up.
        registerSmsReceiverManager()
    }

    override fun onPause() {
        super.onPause()
        phoneInputEditText.removeTextChangedListener(phoneNumberValidator)
        codeFormInputEditText.removeTextChangedListener(smsCodeTextWatcher)
        unregisterSmsReceiverManager()
    }

    // Only the close and back buttons use this listener; the other buttons get lambdas in
    // setListeners.
    override fun onClick(v: View?) {
        when (v?.id) {
            closeButton.id -> dismiss()
            backButton.id -> smsConfirmationViewModel.onBackPressed()
        }
    }
    //endregion

    //region Init
    private fun initViews(view: View) {
        closeButton = view.findViewById(R.id.bottom_dialog_sms_confirmation_close)
        progressBar = view.findViewById(R.id.bottom_dialog_sms_confirmation_progress_bar)
        codeFormInputEditText = view.findViewById(R.id.layout_bottom_dialog_sms_form_input)
        codeFormWrapper = view.findViewById(R.id.bottom_dialog_sms_confirmation_code_form)
        continueButton = view.findViewById(R.id.layout_bottom_dialog_phone_form_button)
        backButton = view.findViewById(R.id.layout_bottom_dialog_sms_form_back_button)
        phoneInputLayout = view.findViewById(R.id.layout_bottom_dialog_phone_form_text_input_layout)
        phoneInputDescriptionText = view.findViewById(R.id.layout_bottom_dialog_phone_form_description)
        phoneFormWrapper = view.findViewById(R.id.bottom_dialog_sms_confirmation_phone_form)
        resendButton = view.findViewById(R.id.layout_bottom_dialog_sms_form_send_again_button)
        remainingTimeTextView = view.findViewById(R.id.layout_bottom_dialog_sms_form_remaining_time)
        codeFormDescriptionText = view.findViewById(R.id.layout_bottom_dialog_sms_form_description)
        initPhoneInputEditText()
        closeButton.setOnClickListener(this)
        backButton.setOnClickListener(this)
        // Focuses the phone field and puts the cursor after the prefilled prefix.
        phoneInputEditText.setSelectionToEnd()
    }

    private fun initPhoneInputEditText() {
        phoneInputEditText = phoneInputLayout.editText.apply {
            inputType = InputType.TYPE_CLASS_PHONE
            // Only the plus sign, space and digits can be typed, which matches the formatted
            // number shape.
            keyListener = DigitsKeyListener.getInstance("+ 0123456789")
            setText(R.string.layout_sms_confirm_phones_default_prefix)
        }
    }

    private fun EditText.setSelectionToEnd() =
        this.apply {
            requestFocus()
            setSelection(text.length)
        }

    // Three positional values in a fixed order; the confirmation type falls back to LinkToProfile
    // when the arguments lack it or are null.
    private fun getSmsConfirmationViewModelParams(): ParametersHolder =
        parametersOf(
            true,
            arguments?.getParcelable<SmsConfirmationType>(KEY_EXTRA_SMS_CONFIRMATION_TYPE) ?: LinkToProfile(),
            true
        )

    private fun setListeners() {
        continueButton.setOnClickListener {
            // Clears any earlier error before submitting, and passes the text as shown, including
            // formatting spaces.
            onPhoneNumberErrorTextChanged(null)
            smsConfirmationViewModel.onContinueClicked(phoneInputEditText.text.toString())
        }

        resendButton.setOnClickListener {
            smsConfirmationViewModel.onSmsCodeResendClicked()
            // Asking for a new code empties whatever code was typed so far.
            codeFormInputEditText.clear()
        }
    }

    // Null restores the default description in the primary color; a message goes both to the input
    // layout's error and to the description in red.
    private fun onPhoneNumberErrorTextChanged(textError: String?) {
        if (textError == null) {
            phoneInputLayout.clearError()
            phoneInputDescriptionText.text = getString(R.string.layout_bottom_dialog_phone_form_description)
            phoneInputDescriptionText.setTextColor(
                ContextCompat.getColor(requireContext(), kz.albevo.kolesadesign.R.color.text_primary)
            )
        } else {
            phoneInputLayout.setError(textError)
            phoneInputDescriptionText.text = textError
            phoneInputDescriptionText.setTextColor(
                ContextCompat.getColor(requireContext(), kz.albevo.kolesadesign.R.color.red)
            )
        }
    }
    //endregion

    //region Observe Live data
    private fun observeLiveData() {
        smsConfirmationViewModel.stepLiveData.observe(viewLifecycleOwner, ::onStepChanged)
        smsConfirmationViewModel.loginLiveData.observe(viewLifecycleOwner, ::onLoginChanged)
        smsConfirmationViewModel.errorLiveData.observe(viewLifecycleOwner, ::showError)
        // An error event shows a toast, then shakes and clears the code field.
        observeOnce(smsConfirmationViewModel.errorEventLiveData, viewLifecycleOwner) {
            handleToastError(it)
            clearCodeFormInputAnimated()
        }
        observeOnce(smsConfirmationViewModel.clearCodeFormInputAnimatedLiveData, viewLifecycleOwner) {
            clearCodeFormInputAnimated()
        }
        smsConfirmationViewModel.progressLiveData.observe(viewLifecycleOwner, ::onProgressChanged)
        smsConfirmationViewModel.timerTextLiveData.observe(viewLifecycleOwner, ::onTimerChanged)
        smsConfirmationViewModel.confirmationLiveData.observe(viewLifecycleOwner, ::onConfirmationCodeChanged)
        smsConfirmationViewModel.navigationLiveData.observe(viewLifecycleOwner, ::onNavigationChanged)
        // This observer is tied to the fragment itself rather than to viewLifecycleOwner.
        observeOnce(smsConfirmationViewModel.runUserCheckSafetyLiveData, this, ::handleRunUserCheckSafety)
    }

    private fun onNavigationChanged(navigation: SmsConfirmationNavigation?) {
        when (navigation) {
            SmsConfirmationNavigation.PhoneLinkingResult -> {
                // Reads the current login value; if it is null, the bundle holds null under
                // KEY_RESULT_LOGIN.
                val result = bundleOf(KEY_RESULT_LOGIN to smsConfirmationViewModel.loginLiveData.value?.login)
                setFragmentResult(RESULT_CODE_SMS_CONFIRMATION, result)
                dismiss()
            }
            else -> {}
        }
    }

    // The description embeds the login formatted by simplePhoneNumberFormatter and is rendered as
    // HTML through fromHtml.
    private fun onLoginChanged(loginData: LoginData?) {
        loginData?.let {
            val description = getString(
                R.string.layout_bottom_dialog_code_form_description_fmt,
                simplePhoneNumberFormatter.format(loginData.login)
            )
            codeFormDescriptionText.text = fromHtml(description)
        }
    }

    private fun onConfirmationCodeChanged(confirmationCode: PresentationConfirmationCode?) {
       // The code field's length limit follows the value required by the view model.
       confirmationCode?.let { changeInputCodeLength(confirmationCode.requiredCodeLength) }
    }

    private fun onTimerChanged(timerText: String?) {
        if (timerText != null) {
            showSmsCodeResendTime(timerText)
        } else {
            hideSmsCodeResendTime()
        }
    }

    private fun onProgressChanged(progress: Boolean?) {
        if (progress == true) showProgress() else hideProgress()
    }

    // Starts the user safety check; a successful check asks for a resend carrying the token, and
    // each failure type goes to its own view-model handler.
    private fun handleRunUserCheckSafety(safetyType: SafetyType) {
        safetyCallback.detectUser(
            activity = requireActivity(),
            safetyType = safetyType,
            listener = object : SafetyResultListener {
                override fun onVerificationStart(safetyType: SafetyType) {
                    smsConfirmationViewModel.onVerificationStart(safetyType)
                }

                override fun onVerificationSuccess(token: SafetyTokenData) {
                    smsConfirmationViewModel.onSmsCodeResendClicked(safetyToken = token)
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

                // Cancelling leaves the view model untouched.
                override fun onVerificationCanceled() {
                    // Do nothing
                }
            }
        )
    }

    // Each known step shows one form and hides the other; null or any other step leaves the views
    // as they are.
    private fun onStepChanged(step: Step?) {
        when (step) {
            is Step.PhoneForm -> {
                showPhoneForm()
                hideCodeForm()
            }
            is Step.CodeForm -> {
                hidePhoneForm()
                showCodeForm()
            }
            else -> {
            }
        }
    }

    private fun showPhoneForm() {
        phoneFormWrapper.isVisible = true
    }

    private fun hidePhoneForm() {
        phoneFormWrapper.isVisible = false
    }

    private fun showCodeForm() {
        codeFormWrapper.isVisible = true
        codeFormInputEditText.requestFocus()
        // The view model is told every time the code form is shown, including after going back and
        // forward again.
        smsConfirmationViewModel.onCodeFormBecomeVisible()
    }

    private fun hideCodeForm() {
        codeFormWrapper.isVisible = false
        // Hiding the code form empties it, so returning to the phone form drops any partly typed
        // code.
        codeFormInputEditText.clear()
    }

    // While resumed, setting the text fires smsCodeTextWatcher, so a received code reaches
    // onCodeTyped like typed input.
    private fun showSmsCodeInput(code: String) {
        codeFormInputEditText.setText(code)
    }

    private fun hideSmsCodeResendTime() {
        // With no timer text, the resend button is shown and the countdown is hidden.
        resendButton.isVisible = true
        remainingTimeTextView.isVisible = false
    }

    private fun showSmsCodeResendTime(resendTime: String) {
        // isInvisible keeps the button's space in the layout while the countdown text is shown.
        resendButton.isInvisible = true
        remainingTimeTextView.isVisible = true
        remainingTimeTextView.text = resendTime
    }

    // Both listed error kinds show their message on the phone field; any non-null error then
    // re-enables the code input and the resend button.
    fun showError(error: SmsConfirmationErrors?) {
        if (error != null) {
            when (error) {
                is SmsConfirmationErrors.WrongCode,
                is SmsConfirmationErrors.PhoneNumberField -> {
                    onPhoneNumberErrorTextChanged(error.errorMessage)
                }
            }
            toggleLoadingState(true)
        }
    }
    //endregion

    //region Process error
    private fun clearCodeFormInputAnimated() {
        // Marks the field as errored and plays the shake; the block given to animateWith resets
        // the error flag and empties the field.
        codeFormInputEditText.setError(true)
        codeFormInputEditText.animateWith(R.anim.shake_animation) {
            codeFormInputEditText.setError(false)
            codeFormInputEditText.clear()
        }
    }

    private fun handleToastError(errorMessage: String) {
        Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show()
    }
    //endregion

    //region Process SMS code input
    private fun showProgress() {
        progressBar.show()
    }

    private fun hideProgress() {
        progressBar.hide()
    }

    private fun changeInputCodeLength(requiredCodeLength: Int) {
        // Saves the current text, changes maxLength, then sets the saved text again so it is
        // entered under the new limit. The watcher, if attached, reports it again to onCodeTyped,
        // and the cursor moves to the end.
        val code = codeFormInputEditText.text
        codeFormInputEditText.maxLength = requiredCodeLength
        codeFormInputEditText.setText(code)
        codeFormInputEditText.placeCursorToEnd()
    }

    private fun toggleLoadingState(enabled: Boolean) {
        codeFormInputEditText.isEnabled = enabled
        resendButton.isEnabled = enabled
    }
    //endregion

    //region Inits
    private fun initPhoneNumberTextWatcher() = object : TextWatcher {
        // The formatter is told which characters are about to be removed, and any error shown is
        // cleared on every edit.
        override fun beforeTextChanged(originalText: CharSequence, start: Int, count: Int, after: Int) {
            phoneNumberFormatter.monitorSpaceRemoved(originalText, start, count)
            onPhoneNumberErrorTextChanged(null)
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        // The cursor end is captured before formatting, so the formatter can work out where the
        // cursor belongs in the new text. Replacing the Editable inside afterTextChanged calls
        // this watcher again, so the formatter's output has to be the same on the second pass. The
        // cursor is then set to rememberedPos.
        override fun afterTextChanged(modifiedText: Editable) {
            val start = Selection.getSelectionEnd(modifiedText)
            phoneNumberFormatter.setPhoneNumberLimit(modifiedText)
            formatPhone(modifiedText, start, phoneNumberFormatter)
            val restore = phoneNumberFormatter.rememberedPos
            setSelection(modifiedText, restore)
        }
    }

    private fun initSmsCodeTextWatcher() = object : SmsTextWatcher() {
        // Every change sends the whole current code string, not just the typed characters.
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            text?.let {
                smsConfirmationViewModel.onCodeTyped(it.toString())
            }
        }
    }

    private fun initSmsReceiverListener() = object : SmsListener {
        // The message text is placed in the code field as received.
        override fun smsReceived(messageText: String) {
            showSmsCodeInput(messageText)
        }
    }

    // One receiver instance is reused for each register and unregister pair.
    private fun initSmsCodeBroadcastReceiver() = SmsCodeBroadcastReceiver()

    private fun initBroadcastFilter() = IntentFilter().apply {
        addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
    }
    //endregion

    //region SMS auto retrieving
    private fun enableSmsRetrieving() =
        if (isGooglePlayServicesAvailable(requireContext())) {
            SmsRetriever.getClient(requireContext()).startSmsRetriever().run {
                addOnSuccessListener { Logger.d(TAG, "Successfully started retriever") }
                addOnFailureListener { Logger.e(TAG, "Failed to start retriever") }
            }
        } else {}

    private fun isGooglePlayServicesAvailable(context: Context) =
        GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    private fun registerSmsReceiverManager() {
        // The listener is attached before registration, so a broadcast delivered right after
        // registering has somewhere to go.
        smsCodeBroadcastReceiver.registerSmsListener(smsReceiverListener)
        ContextCompat.registerReceiver(
            requireContext(),
            smsCodeBroadcastReceiver,
            broadcastReceiverFilter,
            SmsRetriever.SEND_PERMISSION,
            null,
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    private fun unregisterSmsReceiverManager() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // must stay paired with the registration in onResume.
        smsCodeBroadcastReceiver.unregisterSmsListener()
        requireContext().unregisterReceiver(smsCodeBroadcastReceiver)
    }
    //endregion

    //region Helpers
    @Suppress("DEPRECATION")
    private fun fromHtml(source: String): Spanned {
        // API 24 and later take an explicit mode; older versions use the deprecated one-argument
        // overload, hence the suppression.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(source)
        }
    }

    // Returns the formatter's phone string, and replaces the whole content with it only when
    // shouldFormatText is true.
    private fun formatPhone(number: Editable, selectionEnd: Int, formatter: PhoneNumberFormatter) =
        formatter.getPhone(number, selectionEnd).also { phone ->
            if (formatter.shouldFormatText()) {
                number.replace(0, number.length, phone, 0, phone.length)
            }
        }

    private fun setSelection(phoneNumber: Editable, position: Int) {
        // Moves the cursor inside the Editable itself rather than through the EditText.
        Selection.setSelection(phoneNumber, position)
    }
    //endregion

    companion object {
        /**
         * RESULT_CODE_SMS_CONFIRMATION is the fragment result key, and KEY_RESULT_LOGIN holds the
         * confirmed login inside that bundle.
         */
        internal const val RESULT_CODE_SMS_CONFIRMATION = "rc_sms_confirmation"
        internal const val KEY_RESULT_LOGIN = "sms_confirmation_login_result"
        /**
         * Argument key for the SmsConfirmationType read in getSmsConfirmationViewModelParams.
         */
        private const val KEY_EXTRA_SMS_CONFIRMATION_TYPE = "confirmation_type"
    }
}
