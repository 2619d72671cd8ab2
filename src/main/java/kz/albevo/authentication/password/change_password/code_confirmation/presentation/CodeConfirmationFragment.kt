/*
 * Shows the screen where the user types the SMS code during a password change and relays input to
 * SmsConfirmationDialogViewModel. Typed text goes through a SmsTextWatcher to onCodeTyped, and the
 * resend button calls onResendCodeClicked. The view model answers through LiveData streams, which
 * the fragment renders as title, login subtitle, countdown or resend button, inline error, toast,
 * progress bar and input clearing. A SetupPassword navigation event swaps this screen for the
 * setup password screen. Views must be bound in initViews before observeLiveData runs, because
 * every handler writes to the lateinit views.
 */
package kz.albevo.authentication.password.change_password.code_confirmation.presentation

import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.core.widget.ContentLoadingProgressBar

import kz.albevo.archextension.extensions.observeNonNull
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.authentication.R
import kz.albevo.authentication.password.change_password.common.presentation.ChangePasswordRouter
import kz.albevo.authentication.password.change_password.common.presentation.view.BaseChangePasswordFragment
import kz.albevo.authentication.password.change_password.setup_password.domain.model.SetupPasswordType
import kz.albevo.authentication.presentation.ProgressBarStatus
import kz.albevo.authentication.presentation.SmsCodeConfirmationError
import kz.albevo.authentication.presentation.SmsConfirmationDialogNavigation
import kz.albevo.authentication.presentation.SmsConfirmationDialogViewModel
import kz.albevo.authentication.presentation.TimerTextStatus
import kz.albevo.authentication.sms.SmsTextWatcher
import kz.albevo.baseui.ui.PinEntryEditText
import kz.albevo.sdk.util.extension.getParcelableNotNull
import kz.albevo.sdk.util.extension.hideKeyboard
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show

import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.parametersOf

private const val EMPTY_MESSAGE = ""

internal class CodeConfirmationFragment : BaseChangePasswordFragment(R.layout.fragment_code_confirmation) {

    /**
     * Koin builds the view model with two parameters taken from the fragment arguments: the
     * parcelable under "sms_confirmation_fragment_view_data" and the "is_forgot_password" flag.
     * getBoolean yields false when that key is absent, and requireArguments throws when the
     * fragment has no arguments.
     */
    private val smsConfirmDialogViewModel: SmsConfirmationDialogViewModel by stateViewModel {
        parametersOf(
            requireArguments().getParcelableNotNull(
                "sms_confirmation_fragment_view_data"
            ), requireArguments().getBoolean("is_forgot_password")
        )
    }
    /**
     * The watcher is created lazily on first access in initViews. The property lives as long as
     * the fragment instance, so the same watcher object is attached again whenever the view is
     * recreated.
     */
    private val codeTextWatcher: TextWatcher by lazy { initCodeTextWatcher() }

    /**
     * All of these views are assigned in initViews. A handler that ran before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var titleTextView: TextView
    private lateinit var codeFormInputEditText: PinEntryEditText
    private lateinit var timerTextView: TextView
    private lateinit var resendButton: View
    private lateinit var errorText: TextView
    private lateinit var loginSubtitleTextView: TextView
    private lateinit var progressBar: ContentLoadingProgressBar

    /**
     * The order matters. LiveData delivers its current value as soon as an active observer is
     * added, so the views must already be bound before observeLiveData registers the handlers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        configureToolbar(view)
        observeLiveData()
    }

    private fun initViews(view: View) {
        titleTextView = view.findViewById(R.id.fragment_code_confirmation_title)
        codeFormInputEditText = view.findViewById(R.id.fragment_code_confirmation_title_input_code_form)
        codeFormInputEditText.focus()
        codeFormInputEditText.addTextChangedListener(codeTextWatcher)

        errorText = view.findViewById(R.id.fragment_code_confirmation_error_text)

        loginSubtitleTextView = view.findViewById(R.id.fragment_code_confirmation_subtitle)

        timerTextView = view.findViewById(R.id.fragment_code_confirmation_hint)

        resendButton = view.findViewById(R.id.fragment_code_confirmation_resend_code_button)
        // Resending is left entirely to the view model. The button's visibility is driven by the
        // timer status in handleTimerStatus.
        resendButton.setOnClickListener {
            smsConfirmDialogViewModel.onResendCodeClicked()
        }

        progressBar = view.findViewById(R.id.fragment_code_confirmation_progress_bar)
    }

    private fun configureToolbar(view: View) {
        setHasOptionsMenu(true)

        val toolbar = view.findViewById<Toolbar>(R.id.layout_toolbar)
        toolbar.setTitle(R.string.fragment_code_confirmation_toolbar_title)
        toolbar.setNavigationIcon(R.drawable.ic_auth_close)
        // The close icon goes back through the activity and then hides the soft keyboard that the
        // focused code field had opened.
        toolbar.setNavigationOnClickListener {
            requireActivity().apply {
                onBackPressed()
                hideKeyboard()
            }
        }
    }

    /**
     * Every observer is tied to viewLifecycleOwner. LiveData therefore drops them when the view is
     * destroyed, and they are registered afresh on the next onViewCreated without piling up.
     */
    private fun observeLiveData() {
        smsConfirmDialogViewModel.titleLiveData.observeNonNull(viewLifecycleOwner, ::handleTitle)
        smsConfirmDialogViewModel.loginLiveData.observeNonNull(viewLifecycleOwner, ::handleLogin)
        smsConfirmDialogViewModel.navigationLiveData.observeOnce(viewLifecycleOwner, ::handleNavigation)
        smsConfirmDialogViewModel.snackBarLiveData.observeOnce(viewLifecycleOwner, ::handleSnackBar)
        smsConfirmDialogViewModel.timerTextLiveData.observeNonNull(viewLifecycleOwner, ::handleTimerStatus)
        smsConfirmDialogViewModel.errorTextStatusLiveData.observeNonNull(viewLifecycleOwner, ::handleErrorState)
        smsConfirmDialogViewModel.errorEventLiveData.observeOnce(viewLifecycleOwner, ::handleErrorEvent)
        smsConfirmDialogViewModel.progressBarStatusLiveData.observeNonNull(viewLifecycleOwner, ::handleProgressBarStatus)
        // setText("") fires the attached watcher's onTextChanged, so clearing the field also sends
        // an empty string to onCodeTyped.
        smsConfirmDialogViewModel.clearCodeFormInputLiveData.observeOnce(viewLifecycleOwner) {
            codeFormInputEditText.setText("")
        }
    }

    private fun handleTitle(title: String) {
        titleTextView.text = title
    }

    private fun handleLogin(login: String) {
        loginSubtitleTextView.text = login
    }

    /**
     * Only SetupPassword causes navigation, carrying its SetupPasswordType to the new screen.
     */
    private fun handleNavigation(navigation: SmsConfirmationDialogNavigation) {
        when (navigation) {
            is SmsConfirmationDialogNavigation.SetupPassword -> openSetupPasswordFragment(navigation.type)
            // The other results belong to the phone confirmation dialogs that share the view model.
            else -> Unit
        }
    }

    /**
     * The two branches toggle opposite views. ShowTimer hides the resend button and shows the
     * countdown text, and HideTimer does the reverse, so only one of them is visible at a time.
     */
    private fun handleTimerStatus(timerTextStatus: TimerTextStatus) {
        when(timerTextStatus) {
            is TimerTextStatus.ShowTimer -> showSmsCodeResendTime(timerTextStatus.timerText)
            is TimerTextStatus.HideTimer -> hideSmsCodeResendTime()
        }
    }

    /**
     * A WrongCode state shows its message inline under the input, and NoError removes it.
     */
    private fun handleErrorState(error: SmsCodeConfirmationError.State) {
        when(error) {
            is SmsCodeConfirmationError.State.WrongCode -> showErrorText(error.message)
            is SmsCodeConfirmationError.State.NoError -> hideErrorText()
        }
    }

    private fun handleErrorEvent(error: SmsCodeConfirmationError.Event) {
        when(error) {
            is SmsCodeConfirmationError.Event.RequestFailed -> showServerErrorMessage(error.message)
        }
    }

    /**
     * Visibility is set directly on the bar rather than through ContentLoadingProgressBar's own
     * show and hide methods.
     */
    private fun handleProgressBarStatus(progressBarStatus: ProgressBarStatus) {
        progressBar.isVisible = when(progressBarStatus) {
            is ProgressBarStatus.Show -> true
            is ProgressBarStatus.Hide -> false
        }
    }

    private fun showSmsCodeResendTime(resendTime: String) {
        resendButton.gone()
        timerTextView.show()

        timerTextView.text = resendTime
    }

    private fun hideSmsCodeResendTime() {
        resendButton.show()
        timerTextView.gone()
    }

    private fun showErrorText(errorMessage: String) {
        errorText.show()

        errorText.text = errorMessage
    }

    private fun hideErrorText() {
        errorText.gone()
    }

    /**
     * Any inline wrong-code message is hidden first, so that a request failure appears only as the
     * short toast.
     */
    private fun showServerErrorMessage(errorMessage: String) {
        errorText.gone()
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
    }

    /**
     * popBackStack removes the top back stack entry, and the following add transaction runs after
     * that queued pop. The setup screen is added over the container and gets its own back stack
     * entry, so leaving it does not return to that popped entry.
     */
    private fun openSetupPasswordFragment(type: SetupPasswordType) {
        val fragment = ChangePasswordRouter().createSetupPasswordFragment(type)

        val fragmentManager = requireActivity().supportFragmentManager
        fragmentManager.popBackStack()
        fragmentManager.beginTransaction()
            .addToBackStack(null)
            .add(R.id.activity_change_password_container, fragment)
            .commit()
    }

    /**
     * Each change sends the entire current text, not just the changed characters, to the view
     * model. A null text is skipped.
     */
    private fun initCodeTextWatcher(): TextWatcher {
        return object: SmsTextWatcher() {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                text?.let {
                    smsConfirmDialogViewModel.onCodeTyped(it.toString())
                }
            }
        }
    }

}
