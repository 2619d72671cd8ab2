/*
 * Shows a dialog that the user cannot cancel, where they type an SMS code sent to a phone number.
 * Every text change in the code field goes to a view model, which Koin builds from the parcelable
 * view data in the arguments plus a false flag. The view model drives the UI through LiveData:
 * timer status swaps a countdown for the resend button, error state toggles inline text, error
 * events show a toast, progress status shows the bar, and a clear event empties the input. Close
 * and result navigation notify the view model, hide the keyboard, report to PhoneListActivity if
 * it hosts the dialog, then dismiss.
 */
package kz.albevo.authentication.presentation

import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.DialogFragment
import kz.albevo.archextension.extensions.observeNonNull
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.authentication.R
import kz.albevo.authentication.extensions.hideKeyboard
import kz.albevo.authentication.presentation.smsconfirmationrouter.SmsConfirmationFragmentViewData
import kz.albevo.authentication.settings.phonelist.presentation.PhoneListActivity
import kz.albevo.authentication.sms.SmsTextWatcher
import kz.albevo.baseui.ui.PinEntryEditText
import kz.albevo.sdk.util.extension.getParcelableNotNull
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.parametersOf

/**
 * Dialog fragment for sms confirmation
 */

class SmsConfirmationDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * The view data is read lazily, on first use, from the argument key; requireArguments throws
     * if the fragment was created without arguments.
     */
    private val smsConfirmationFragmentViewData: SmsConfirmationFragmentViewData
            by lazy { requireArguments().getParcelableNotNull("SmsConfirmationFragmentViewData") }
    /**
     * The same view data that fills the phone text is the first Koin parameter, so the view model
     * works on the number the user sees.
     */
    private val smsConfirmDialogViewModel: SmsConfirmationDialogViewModel
            by stateViewModel { parametersOf(smsConfirmationFragmentViewData, false) }
    private lateinit var resendButton: View
    private lateinit var remainingTimeTextView: TextView
    private lateinit var closeButton: ImageButton
    private lateinit var codeFormInputEditText: PinEntryEditText
    private lateinit var errorText: TextView
    private lateinit var phoneTextView: TextView
    private lateinit var progressBar: ContentLoadingProgressBar
    /**
     * The watcher is built on first access in initViews; it calls the view model only when text
     * changes, not when it is created.
     */
    private val smsCodeTextWatcher by lazy { initSmsCodeTextWatcher() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With cancel turned off, the back press and outside taps do nothing, so the dialog closes
        // only through handleNavigation.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_sms_confirmation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ADJUST_RESIZE makes the keyboard shrink the dialog window rather than cover the code
        // field and error text.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        initViews(view)
        observeViewModel()
    }

    override fun onDestroyView() {
        unsubscribeViewModel()
        super.onDestroyView()
    }

    /**
     * Clicks never close or resend directly; the view model decides, and any closing comes back
     * through navigationLiveData.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.layout_sms_confirmation_close_button -> smsConfirmDialogViewModel.onCloseDialogClicked()
            R.id.layout_sms_confirmation_resend_code_button -> smsConfirmDialogViewModel.onResendCodeClicked()
        }
    }

    /**
     * Method to initialize dialog views
     * @param view - passing view to initialize all views
     */

    private fun initViews(view: View) {
        resendButton = view.findViewById(R.id.layout_sms_confirmation_resend_code_button)
        resendButton.setOnClickListener(this)
        // The resend button stays hidden until a HideTimer status arrives and shows it.
        resendButton.isVisible = false
        remainingTimeTextView = view.findViewById(R.id.layout_sms_confirmation_timer_text)
        codeFormInputEditText = view.findViewById(R.id.layout_sms_confirmation_sms_code_edit_text)
        // Focusing the code field first lets the user type as soon as the dialog opens.
        codeFormInputEditText.requestFocus()
        codeFormInputEditText.addTextChangedListener(smsCodeTextWatcher)
        closeButton = view.findViewById(R.id.layout_sms_confirmation_close_button)
        closeButton.setOnClickListener(this)
        errorText = view.findViewById(R.id.layout_sms_confirmation_error_text)
        errorText.isVisible = false
        phoneTextView = view.findViewById(R.id.layout_sms_confirmation_phone_number_text)
        progressBar = view.findViewById(R.id.dialog_sms_confirmation_progress_bar)
        if (arguments != null) {
            phoneTextView.text = smsConfirmationFragmentViewData.phoneNumber
        }
    }

    /**
     * Function which initialize TextWatcher that passes the typed code to the view model
     */
    private fun initSmsCodeTextWatcher(): TextWatcher {
        return object : SmsTextWatcher() {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // A null text is ignored; otherwise the whole current text is sent, so typing "12"
                // then "3" sends "12" and then "123".
                text?.toString()?.let(smsConfirmDialogViewModel::onCodeTyped)
            }
        }
    }


    private fun observeViewModel() {
        with(smsConfirmDialogViewModel) {
            // Navigation, error events and clearing go through observeOnce, while timer, error
            // state and progress use observeNonNull; all are bound to viewLifecycleOwner.
            navigationLiveData.observeOnce(viewLifecycleOwner, ::handleNavigation)
            timerTextLiveData.observeNonNull(viewLifecycleOwner, ::handleTimerStatus)
            errorTextStatusLiveData.observeNonNull(viewLifecycleOwner, ::handleErrorState)
            errorEventLiveData.observeOnce(viewLifecycleOwner, ::handleErrorEvent)
            progressBarStatusLiveData.observeNonNull(viewLifecycleOwner, ::handleProgressBarStatus)
            clearCodeFormInputLiveData.observeOnce(viewLifecycleOwner) {
                // setText("") fires the text watcher, so clearing also sends an empty string to
                // onCodeTyped.
                codeFormInputEditText.setText("")
            }
        }
    }

    private fun handleProgressBarStatus(progressBarStatus: ProgressBarStatus) {
        // Any status other than Show, including Hide, ends with the progress bar hidden.
        when(progressBarStatus) {
            is ProgressBarStatus.Show -> showProgress()
            is ProgressBarStatus.Hide -> hideProgress()
            else -> {
                hideProgress()
            }
        }
    }

    private fun unsubscribeViewModel() {
        with(smsConfirmDialogViewModel) {
            navigationLiveData.removeObservers(this@SmsConfirmationDialogFragment)
            timerTextLiveData.removeObservers(this@SmsConfirmationDialogFragment)
            errorTextStatusLiveData.removeObservers(this@SmsConfirmationDialogFragment)
            progressBarStatusLiveData.removeObservers(this@SmsConfirmationDialogFragment)
        }
    }

    /**
     * Function that handle navigation courses
     */

    private fun handleNavigation(navigation: SmsConfirmationDialogNavigation) {
        // PhoneLinkingResult reports success and CloseSmsConfirmDialog reports failure; both go
        // through the same close path.
        when (navigation) {
            is SmsConfirmationDialogNavigation.PhoneLinkingResult -> closeSmsConfirmationDialog(true)
            is SmsConfirmationDialogNavigation.CloseSmsConfirmDialog -> closeSmsConfirmationDialog(false)
            // SetupPassword and ShowErrorMessage come from the password-change code check, which
            // CodeConfirmationFragment runs and handles; this dialog never starts it.
            else -> Unit
        }
    }

    /**
     * Function that handle timer status
     */
    private fun handleTimerStatus(timerTextStatus: TimerTextStatus) {
        // ShowTimer carries the ready-made countdown text, and HideTimer brings the resend button
        // back.
        when (timerTextStatus) {
            is TimerTextStatus.ShowTimer -> showSmsCodeResendTime(timerTextStatus.timerText)
            is TimerTextStatus.HideTimer -> hideSmsCodeResendTime()
        }
    }

    /**
     * Function that handle error state
     */
    private fun handleErrorState(error: SmsCodeConfirmationError.State) {
        // WrongCode shows its message inline under the field, and NoError hides it again.
        when(error) {
            is SmsCodeConfirmationError.State.WrongCode -> showErrorText(error.message)
            is SmsCodeConfirmationError.State.NoError -> hideErrorText()
        }
    }

    /**
     * Function that handle error event
     */
    private fun handleErrorEvent(error: SmsCodeConfirmationError.Event) {
        // Request failures are one-off events, so they go to a toast rather than the inline error
        // text, which holds state.
        when (error) {
            is SmsCodeConfirmationError.Event.RequestFailed -> showServerErrorMessage(error.message)
        }
    }

    /**
     * Function that shows error text
     * @param errorMessage message of error
     */

    private fun showErrorText(errorMessage: String) {
        errorText.isVisible = true
        errorText.text = errorMessage
    }

    /**
     * Function that hide error text
     */
    private fun hideErrorText() {
        errorText.isVisible = false
    }

    /**
     * Function that closes sms confirmation dialog and passes the result to the activity
     * @param isResultSuccess passing result of adding phone number flow
     * @see PhoneListActivity.onSmsConfirmed
     */
    private fun closeSmsConfirmationDialog(isResultSuccess: Boolean) {
        // The view model is told first; the keyboard is then hidden while the activity still has a
        // focused view; the result goes to the host; and dismiss comes last. A host that is not
        // PhoneListActivity gets no result.
        smsConfirmDialogViewModel.onDialogDismiss()
        activity?.currentFocus?.hideKeyboard(context)
        (activity as? PhoneListActivity)?.onSmsConfirmed(isResultSuccess)
        dismiss()
    }

    /**
     * Display method which hides sms code resend button and shows timer
     * @param resendTime resend time for updating text, countdown timer
     */

    private fun showSmsCodeResendTime(resendTime: String) {
        // INVISIBLE keeps the button's space in the layout, so swapping it with the timer text
        // does not shift the other views.
        resendButton.visibility = View.INVISIBLE
        remainingTimeTextView.isVisible = true
        remainingTimeTextView.text = resendTime
    }

    /**
     * Function which shows sms code resend button and hides timer
     */
    private fun hideSmsCodeResendTime() {
        // The timer text is hidden while the button is shown, so only one of the two is visible at
        // a time.
        resendButton.visibility = View.VISIBLE
        remainingTimeTextView.isVisible = false
    }

    /**
     * Showing server error message in toast
     * @param errorMessage message of error an returned request
     */
    private fun showServerErrorMessage(errorMessage: String) {
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
    }

    /**
     * Function that shows progress bar
     */
    private fun showProgress(){
        // ContentLoadingProgressBar waits a short delay before it appears, so quick requests may
        // never show the bar.
        progressBar.show()
    }

    /**
     * Function that hide progress bar
     */
    private fun hideProgress(){
        // hide also removes a show that is still pending, and keeps an already visible bar up for
        // a minimum time.
        progressBar.hide()
    }
}
