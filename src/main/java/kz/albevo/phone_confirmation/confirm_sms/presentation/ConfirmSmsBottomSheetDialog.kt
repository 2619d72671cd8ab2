/*
 * A bottom sheet that collects an SMS code to confirm a phone number and reports the outcome to
 * its host. Its view data and confirmation type come from the arguments bundle and are handed to
 * the view model as Koin parameters. Typed text goes to the controller through a text watcher. The
 * view model answers through LiveData carrying errors, resend-timer text, progress state and
 * success, all observed in onViewCreated. initViews must run before observeViewModel, because
 * every handler writes to lateinit views that initViews assigns.
 */
package kz.albevo.phone_confirmation.confirm_sms.presentation

import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.VisibleForTesting
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult

import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.authentication.extensions.hideKeyboard
import kz.albevo.authentication.presentation.ProgressBarStatus
import kz.albevo.authentication.presentation.SmsCodeConfirmationError
import kz.albevo.authentication.presentation.TimerTextStatus
import kz.albevo.authentication.sms.SmsTextWatcher
import kz.albevo.baseui.ui.PinEntryEditText
import kz.albevo.kolesadesign.utils.base.ExpandedBottomSheetDialogFragment
import kz.albevo.phone_confirmation.R
import kz.albevo.phone_confirmation.confirm_sms.presentation.model.ConfirmSmsViewData
import kz.albevo.phone_confirmation.presentation.callback.PhoneConfirmationCallback
import kz.albevo.phone_confirmation.presentation.model.PhoneConfirmationType
import kz.albevo.sdk.util.extension.vibrate
import kz.albevo.sdk.util.extension.view.animateWith
import kz.albevo.sdk.util.extension.view.clear
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.setHtmlTextWithoutLinkify
import kz.albevo.sdk.util.extension.view.setVisible
import kz.albevo.sdk.util.extension.view.show

import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.androidx.viewmodel.scope.emptyState
import org.koin.core.parameter.parametersOf

internal class ConfirmSmsBottomSheetDialog : ExpandedBottomSheetDialogFragment(), View.OnClickListener {

    private lateinit var backButton: View
    private lateinit var descriptionTextView: TextView
    private lateinit var smsInputEditText: PinEntryEditText
    private lateinit var remainingTimeTextView: TextView
    private lateinit var closeButton: View
    private lateinit var resendTextView: View
    private lateinit var progressBar: View

    /**
     * Read lazily on first use; if the argument is absent or of another type, a RuntimeException
     * is thrown. The key string equals KEY_SMS_CONFIRM_VIEW_DATA below.
     */
    private val confirmSmsViewData: ConfirmSmsViewData by lazy {
        requireArguments().getSerializable("SMS_CONFIRM_VIEW_DATA") as? ConfirmSmsViewData
            ?: throw RuntimeException("Expected value is not passed to args : SMS_CONFIRM_VIEW_DATA}")
    }

    private val phoneConfirmationType: PhoneConfirmationType by lazy {
        requireArguments().getSerializable("PHONE_CONFIRMATION_TYPE") as? PhoneConfirmationType
            ?: throw RuntimeException("Expected value is not passed to args : PHONE_CONFIRMATION_TYPE}")
    }

    /**
     * The parameters lambda reads both lazy arguments, so creating the view model fails unless the
     * fragment was given both entries.
     */
    private val viewModel: ConfirmSmsBottomSheetViewModel by stateViewModel(
        state = emptyState(),
        parameters = { parametersOf(confirmSmsViewData, phoneConfirmationType) }
    )

    /**
     * The same view model instance is exposed through two contract interfaces: LiveDataProvider
     * for reading state and Controller for sending user actions.
     */
    private val liveDataProvider: ConfirmSmsContract.LiveDataProvider by lazy { viewModel }
    private val controller: ConfirmSmsContract.Controller by lazy { viewModel }

    /**
     * Built when the fragment is constructed, but its callback reaches the controller only when
     * the text changes, after the view exists.
     */
    private val smsCodeTextWatcher = getSmsTextWatcher()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            kz.albevo.authentication.R.style.InputPhoneDialogTheme
        )
        // The sheet cannot be dismissed by a back press or an outside touch, so it closes only
        // through the buttons or a successful confirmation.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_confirm_sms, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        observeViewModel()
    }

    /**
     * Dispatches on the clicked view's id. Close reports the abort to the host callback before
     * telling the controller and dismissing. Back only dismisses, so neither the callback nor the
     * controller hears of it.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            resendTextView.id -> {
                // The old digits are cleared before a resend, so a stale code is not left in the
                // field.
                smsInputEditText.clear()
                controller.onResendCodeClicked()
            }
            closeButton.id -> {
                getPhoneConfirmationCallback()?.onPhoneConfirmationAborted()
                controller.onCloseClicked()
                dismiss()
            }
            backButton.id -> {
                dismiss()
            }
        }
    }

    private fun initViews(view: View) {
        backButton = view.findViewById<View>(R.id.bottom_sheet_confirm_sms_back_button).apply {
            setOnClickListener(this@ConfirmSmsBottomSheetDialog)
        }
        closeButton = view.findViewById<View>(R.id.bottom_sheet_confirm_sms_close).apply {
            setOnClickListener(this@ConfirmSmsBottomSheetDialog)
        }
        descriptionTextView = view.findViewById<TextView>(R.id.bottom_sheet_confirm_sms_description).apply {
            setHtmlTextWithoutLinkify(
                view.resources.getString(R.string.bottom_sheet_confirm_sms_code_sent_title, confirmSmsViewData.phoneNumber)
            )
        }
        smsInputEditText = view.findViewById<PinEntryEditText>(R.id.bottom_sheet_confirm_sms_input).apply {
            // Focus goes straight to the code field.
            requestFocus()
            addTextChangedListener(smsCodeTextWatcher)
        }
        resendTextView = view.findViewById<View>(R.id.bottom_sheet_confirm_sms_send_again_button).apply {
            setOnClickListener(this@ConfirmSmsBottomSheetDialog)
        }
        remainingTimeTextView = view.findViewById(R.id.bottom_sheet_confirm_sms_remaining_time)
        progressBar = view.findViewById(R.id.bottom_sheet_confirm_sms_progress_bar)
    }

    private fun observeViewModel() {
        // Errors and progress are observed with observeOnce, while timer text and success use a
        // plain observe.
        liveDataProvider.errorStatusLiveData.observeOnce(viewLifecycleOwner, ::handleError)
        liveDataProvider.timerTextStatusLiveData.observe(viewLifecycleOwner, ::handleTimerStatus)
        liveDataProvider.progressBarStatusLiveData.observeOnce(viewLifecycleOwner, ::handleProgressBarStatus)
        liveDataProvider.successConfirmationLiveData.observe(
            viewLifecycleOwner,
            { handleSuccessPhoneConfirmation() }
        )
    }

    @VisibleForTesting
    internal fun handleError(error: SmsCodeConfirmationError) {
        // Only a RequestFailed event shows its message as a toast. Every error marks the field as
        // invalid, plays the shake animation, clears the input in the block passed to animateWith,
        // and vibrates.
        if (error is SmsCodeConfirmationError.Event.RequestFailed) {
            Toast.makeText(requireContext(), error.message, Toast.LENGTH_SHORT).show()
        }
        smsInputEditText.setError(true)
        smsInputEditText.animateWith(kz.albevo.authentication.R.anim.shake_animation) {
            smsInputEditText.clear()
        }
        smsInputEditText.context.vibrate()
    }

    @VisibleForTesting
    internal fun handleTimerStatus(timerTextStatus: TimerTextStatus) {
        // Any other status leaves both views as they are.
        if (timerTextStatus is TimerTextStatus.ShowTimer) {
            showSmsCodeResendTime(timerTextStatus.timerText)
        } else if (timerTextStatus is TimerTextStatus.HideTimer) {
            hideSmsCodeResendTime()
        }
    }

    @VisibleForTesting
    internal fun handleProgressBarStatus(status: ProgressBarStatus) = progressBar.setVisible(
        status == ProgressBarStatus.Show
    )

    private fun showSmsCodeResendTime(resendTime: String) {
        // The resend link and the countdown are shown one at a time: while the timer runs, the
        // link is hidden.
        resendTextView.hide()
        remainingTimeTextView.text = resendTime
        remainingTimeTextView.show()
    }

    private fun hideSmsCodeResendTime() {
        resendTextView.show()
        // The countdown is set to gone rather than hidden, so it gives up its layout space once
        // resending is allowed.
        remainingTimeTextView.gone()
    }

    private fun handleSuccessPhoneConfirmation() {
        // The keyboard is hidden before the sheet closes.
        activity?.currentFocus?.hideKeyboard(context)
        // The elvis branch runs when no callback is found. In that case the number is published as
        // a fragment result under the request key, and the sheet is dismissed either way.
        getPhoneConfirmationCallback()?.onPhoneConfirmedSuccessfully(
            confirmSmsViewData.phoneNumber
        ) ?: run {
            setFragmentResult(
                "PHONE_CONFIRMED_FRAGMENT_RESULT_REQUEST_KEY",
                bundleOf("PHONE_CONFIRMED_FRAGMENT_RESULT_KEY" to confirmSmsViewData.phoneNumber)
            )
        }
        dismiss()
    }

    private fun getPhoneConfirmationCallback(): PhoneConfirmationCallback? {
        // The fragment's context is cast to the callback interface. The cast yields null when the
        // host does not implement it.
        return context as? PhoneConfirmationCallback
    }

    private fun getSmsTextWatcher(): TextWatcher = object : SmsTextWatcher() {

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // Every change sends the whole current text to the controller, and null text is
            // skipped.
            text?.let { controller.onCodeTyped(text.toString()) }
        }
    }
}

/**
 * These constants hold the same literal strings used for the argument and result keys above.
 */
internal const val KEY_SMS_CONFIRM_VIEW_DATA = "SMS_CONFIRM_VIEW_DATA"
internal const val KEY_PHONE_CONFIRMATION_TYPE = "PHONE_CONFIRMATION_TYPE"
internal const val PHONE_CONFIRMED_FRAGMENT_RESULT_KEY = "PHONE_CONFIRMED_FRAGMENT_RESULT_KEY"
internal const val PHONE_CONFIRMED_FRAGMENT_RESULT_REQUEST_KEY = "PHONE_CONFIRMED_FRAGMENT_RESULT_REQUEST_KEY"
