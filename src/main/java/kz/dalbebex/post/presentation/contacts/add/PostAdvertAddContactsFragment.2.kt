/*
 * Shows a phone entry screen and confirms the number through an SMS code dialog. The verify button
 * hands the typed text to the view model. The view model's LiveData outputs set the input error,
 * the error view, the swap between button and progress bar, and the data the SMS dialog needs. The
 * fragment passes itself to the dialog provider as the callback, so a confirmed code comes back
 * through onSmsConfirmedSuccess and is forwarded to the view model.
 */
package kz.dalbebex.post.presentation.contacts.add

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import kz.albevo.authentication.sms.PhoneNumberUtils
import kz.dalbebex.R
import kz.dalbebex.utils.Util

private const val PHONE_START_STRING = "+7 7"
private const val ACCEPTED_DIGITS = "+ 0123456789"

class PostAdvertAddContactsFragment :
    BaseFragment(R.layout.post_advert_add_contacts_fragment),
    BackPressConsumerFragment,
    BackPressActionChangeable,
    CodeAuthenticationCallback {

    private val viewModel by viewVModel<PostAdvertAddContactsViewModel>()
    private val binding by viewBinding(::bind)

    private var smsCodeAuthenticationBridge: SmsCodeAuthenticationBridge? = null

    private var backPressAction: BackPressAction? = null

    override val analyticsScreenName: String = PhoneNumberUtils.USER_SAVE_PHONE

    /**
     * The dialog bridge is built before the observers because LiveData redelivers its last value
     * on observe. An authentication that arrives before the bridge exists would be dropped by the
     * safe call.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBackPressAction()
        initViews()
        initSmsCodeAuthenticationDialog()
        initObservers()
    }

    private fun initSmsCodeAuthenticationDialog() {
        smsCodeAuthenticationBridge = SmsCodeAuthenticationDialogProvider().get(
            requireFragmentManager(),
            R.id.contact_code_confirmation_dialog,
            R.id.sms_confirmation_code_layout,
            R.id.sms_confirmation_code_edit_text,
            R.id.sms_button_code_confirm,
            R.id.sms_code_auth_progress_bar,
            R.id.error_message,
            R.id.toolbar,
            R.string.auth_confirm_phone,
            false,
            childFragmentManager,
            this
        )
    }

    private fun initViews() = with(binding) {
        phoneInput.setAvailableRegions(Util.PHONE_AVAILABLE_REGIONS)
        phoneInput.setPhoneHint(R.string.num_hint)

        phoneInput.editText?.apply {
            addTextChangedListener(PhoneNumberTextWatcher(PHONE_START_STRING, ACCEPTED_DIGITS))
            addTextChangedListener(ValidationErrorDisappearTextWatcher(phoneInputLayout))
        }

        verifyPhoneButton.setOnClickListener {
            // The text is sent as typed, formatting included; the view model cleans it before
            // checking its length.
            val phone = phoneInput.editTextText
            viewModel.onPhoneConfirmClick(phone)
        }
    }

    private fun initObservers() = with(viewModel) {
        phoneValidationError.observe(viewLifecycleOwner, Observer {
            binding.apply {
                phoneInputLayout.error = it
                phoneInputLayout.isErrorEnabled = true
            }
        })

        errorMessage.observe(viewLifecycleOwner) { errorMessage ->
            binding.errorView.setErrorMessage(errorMessage)
            // A null message, such as a failed response with no exception message, hides the error
            // view entirely.
            binding.errorView.visibility = if (errorMessage == null) View.GONE else View.VISIBLE
        }

        progressBarVisibility.observe(viewLifecycleOwner) { progressBarVisible ->
            binding.apply {
                // INVISIBLE keeps the button's space in the layout while loading, so the form does
                // not shift; the progress bar uses GONE when hidden.
                verifyPhoneButton.visibility =
                    if (progressBarVisible) View.INVISIBLE else View.VISIBLE
                progressBar.visibility = if (progressBarVisible) View.VISIBLE else View.GONE
            }
        }

        authentication.observe(viewLifecycleOwner) {
            // The view model's authentication data is handed to the SMS code dialog; if the bridge
            // were still null, this value would be lost.
            smsCodeAuthenticationBridge?.onAuthenticationCodeSuccess(it)
        }
    }

    private fun initBackPressAction() {
        val backAction = BackPressAction()
        // Registered on the view lifecycle and removed in onDestroyView, so each new view gets a
        // fresh action.
        viewLifecycleOwner.lifecycle.addObserver(backAction)
        backPressAction = backAction
    }

    override fun onSmsConfirmedSuccess() {
        viewModel.onSmsConfirmedSuccess()
    }

    override fun onDestroyView() {
        viewLifecycleOwner.lifecycle.removeObserver(backPressAction!!)
        super.onDestroyView()
    }

    override fun provideBackPressAction(): BackPressAction {
        // Throws if called before onViewCreated has created the action.
        return requireNotNull(backPressAction)
    }
}
