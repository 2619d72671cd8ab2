/*
 * Collects the user's phone number for the contacts step and confirms it by SMS before moving on.
 * On continue, the number with its formatting stripped goes to the view model. The view model
 * answers through LiveData with validation errors, progress state, error messages or a
 * confirmation type, and the confirmation type opens an SMS dialog. The dialog reports to
 * onActivityResult; on success this screen informs the view model and replaces itself in the flow
 * container with the details screen.
 */
package kz.dalbebex.post.presentation.contacts.presentation.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import kz.albevo.authentication.domain.PhoneNumberFormatter
import kz.albevo.authentication.presentation.phonenumberwatcher.PhoneNumberTextWatcher
import kz.albevo.authentication.sms.SmsConfirmationRouter
import kz.albevo.authentication.sms.model.SmsConfirmationType
import kz.albevo.kolesadesign.input.InputView
import kz.dalbebex.R
import kz.dalbebex.extensions.focusAndShowKeyboard
import kz.dalbebex.includes.Helper
import kz.dalbebex.post.presentation.contacts.presentation.details.ContactsDetailsFragment
import kz.dalbebex.utils.setDebouncedOnClickListener
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class PostAdvertAddContactsFragment : Fragment(R.layout.fragment_post_advert_add_contacts) {

    private lateinit var phoneInputLayout: InputView
    private lateinit var phoneInputEditText: EditText
    private lateinit var hintTextView: TextView
    private lateinit var continueButton: Button
    private lateinit var progressBar: ProgressBar

    private val viewModel: PostAdvertAddContactsViewModel by viewModel()
    private val phoneNumberFormatter: PhoneNumberFormatter by inject()
    /**
     * Built at fragment construction, which resolves the injected formatter then. The same
     * instance is added in onResume and removed in onPause, and removal only matches that exact
     * instance.
     */
    private val textWatcher = PhoneNumberTextWatcher(phoneNumberFormatter)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Attached only while resumed and detached in onPause, so repeated resume cycles never
        // stack duplicate formatting watchers.
        phoneInputEditText.addTextChangedListener(textWatcher)
    }

    override fun onPause() {
        super.onPause()
        phoneInputEditText.removeTextChangedListener(textWatcher)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK continues; a cancel or any other code leaves the user on this screen. The
        // replace targets the parent's flow container, so this fragment itself is swapped out,
        // using the same animations as the flow's first screen.
        if (requestCode == RC_SMS_CONFIRMATION) {
            if (resultCode == Activity.RESULT_OK) {
                viewModel.onSmsConfirmedSuccess()
                parentFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right
                    )
                    .replace(R.id.fragment_post_advert_contacts_flow_container, ContactsDetailsFragment())
                    .commit()
            }
        }
    }

    private fun initViews(view: View) {
        phoneInputLayout = view.findViewById(R.id.fragment_post_advert_add_contacts_input)
        phoneInputLayout.shouldShowTextErrors = true
        setupInputEditText()
        hintTextView = view.findViewById(R.id.fragment_post_advert_add_contacts_hint)
        // Debounced clicks send the cleaned phone to the view model; every outcome returns through
        // the LiveData observed in observeViewModel.
        continueButton = view.findViewById<Button>(R.id.fragment_post_advert_add_contacts_continue_button).apply {
            setDebouncedOnClickListener {
                viewModel.onPhoneConfirmClick(getCleanedPhone())
            }
        }
        progressBar = view.findViewById(R.id.fragment_post_advert_add_contacts_progress_bar)
    }

    private fun observeViewModel() {

        // The hint hidden here reappears on the next text change through the watcher added in
        // setupInputEditText.
        viewModel.phoneValidationError.observe(viewLifecycleOwner) { errorData ->
            // Отобразить ошибку
            phoneInputLayout.setError(errorData)
            // Скрыть хинт
            hintTextView.setGone()
        }

        viewModel.authentication.observe(viewLifecycleOwner) { type ->
            showSmsCodeConfirmationDialog(type)
        }

        // Progress bar and continue button are shown exclusively, so the button is hidden while a
        // request runs and can't be pressed again.
        viewModel.progressBarVisibility.observe(viewLifecycleOwner) { isVisible ->
            progressBar.isVisible = isVisible
            continueButton.isVisible = !isVisible
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            Helper.showSnackbar(view, message)
        }
    }

    private fun setupInputEditText() {
        val editText = phoneInputLayout.editText
        editText.setInputType(InputType.TYPE_CLASS_PHONE)
        // Key input is limited to plus, space and digits.
        editText.keyListener = DigitsKeyListener.getInstance("+ 0123456789")
        // Prefilled with "+7", and the cursor is placed after those two characters so typing
        // continues the number.
        editText.setText("+7")
        editText.setSelection(2)
        editText.focusAndShowKeyboard()
        // Any text change shows the hint again, undoing the hide applied when a validation error
        // arrives.
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                hintTextView.setVisible()
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit
        })
        // Kept so the resume/pause watcher handling and getCleanedPhone all work on the same
        // EditText the input layout owns.
        this.phoneInputEditText = editText
    }

    /**
     * Removes every run of characters other than plus and digits; for example "+7 (123) 456-78-90"
     * becomes "+71234567890".
     */
    private fun getCleanedPhone() = phoneInputEditText.text.toString().replace(PHONE_PATTERN.toRegex(), "")

    /**
     * The target fragment and request code route the dialog's result back to onActivityResult.
     * Turning off isCancelable stops back presses and outside touches from dismissing it.
     */
    private fun showSmsCodeConfirmationDialog(type: SmsConfirmationType) {
        val dialog = SmsConfirmationRouter().createDialogFragment(type)
        dialog.setTargetFragment(this, RC_SMS_CONFIRMATION)
        dialog.isCancelable = false
        dialog.show(parentFragmentManager, null)
    }
}

/**
 * Request code checked in onActivityResult to recognise the SMS dialog's result.
 */
private const val RC_SMS_CONFIRMATION = 0

/**
 * Regex class used by getCleanedPhone, matching one or more characters that are neither plus nor a
 * digit.
 */
private const val PHONE_PATTERN = "[^+0-9]+"

private const val ACCEPTED_DIGITS = "+ 0123456789"

private const val PHONE_START_STRING = "+7"
