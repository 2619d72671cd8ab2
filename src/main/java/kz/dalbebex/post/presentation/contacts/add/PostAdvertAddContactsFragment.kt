/*
 * Collects a phone number for an advert's contacts and passes it to the view model for checking.
 * It then reacts to the view model's LiveData: it shows field errors, swaps the progress bar with
 * the continue button, shows snackbars, and opens an SMS confirmation dialog. When a result
 * arrives under "rc_sms_confirmation", it tells the view model and replaces itself in the flow
 * container with the contacts details screen. onViewCreated registers the result listener first,
 * then binds the views, and only then observes, because the observers use those views.
 */
package kz.dalbebex.post.presentation.contacts.add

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
import androidx.fragment.app.setFragmentResultListener
import kotlin.LazyThreadSafetyMode
import kz.albevo.authentication.domain.PhoneNumberFormatter
import kz.albevo.authentication.domain.model.PhonePrefix
import kz.albevo.authentication.presentation.phonenumberwatcher.PhoneNumberTextWatcher
import kz.albevo.authentication.sms.SmsConfirmationRouter
import kz.albevo.authentication.sms.model.SmsConfirmationType
import kz.albevo.kolesadesign.input.InputView
import kz.dalbebex.R
import kz.dalbebex.extensions.focusAndShowKeyboard
import kz.dalbebex.includes.Helper
import kz.dalbebex.post.presentation.contacts.details.ContactsDetailsRouter
import kz.dalbebex.utils.setDebouncedOnClickListener
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PostAdvertAddContactsFragment :
    Fragment(R.layout.fragment_post_advert_add_contacts) {
    private val viewModel: PostAdvertAddContactsViewModel by viewModel()
    private val phoneNumberFormatter: PhoneNumberFormatter by inject {
        parametersOf(PhonePrefix.Default)
    }
    private val contactsDetailsRouter: ContactsDetailsRouter by inject()

    /**
     * One watcher instance is kept, so onPause removes exactly the one that onResume added.
     * Reading phoneNumberFormatter here resolves its injection when the fragment is constructed.
     */
    private val textWatcher = PhoneNumberTextWatcher(phoneNumberFormatter)

    private lateinit var phoneInputLayout: InputView
    private lateinit var hintTextView: TextView
    private lateinit var phoneInputEditText: EditText
    private lateinit var continueButton: Button
    private lateinit var progressBar: ProgressBar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerFragmentResultListener()
        initViews(view)
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Adding the watcher in onResume and removing it in onPause means number formatting runs
        // only while the fragment is resumed. It also means repeated resumes never stack duplicate
        // watchers.
        phoneInputEditText.addTextChangedListener(textWatcher)
    }

    override fun onPause() {
        super.onPause()
        phoneInputEditText.removeTextChangedListener(textWatcher)
    }

    private fun initViews(view: View) {
        phoneInputLayout = view.findViewById(
            R.id.fragment_post_advert_add_contacts_input
        )
        phoneInputLayout.shouldShowTextErrors = true
        setupInputEditText()
        hintTextView = view.findViewById(
            R.id.fragment_post_advert_add_contacts_hint
        )
        continueButton = view.findViewById(
            R.id.fragment_post_advert_add_contacts_continue_button
        )
        continueButton.setDebouncedOnClickListener {
            // The text is sent as typed, including the prefix, spaces and any formatting added by
            // the watcher.
            viewModel.onPhoneConfirmClick(phoneInputEditText.text.toString())
        }
        progressBar = view.findViewById(
            R.id.fragment_post_advert_add_contacts_progress_bar
        )
    }

    private fun observeViewModel() {
        viewModel.phoneValidationError.observe(viewLifecycleOwner) { error ->
            phoneInputLayout.setError(error)
            // The hint is hidden while an error is shown. The afterTextChanged watcher in
            // setupInputEditText shows it again on the next edit.
            hintTextView.setGone()
        }
        viewModel.authentication.observe(viewLifecycleOwner) { type ->
            showSmsCodeConfirmationDialog(type = type)
        }
        viewModel.progressBarVisibility.observe(viewLifecycleOwner) { isShown ->
            progressBar.isVisible = isShown
            // The button is hidden for as long as the progress bar is visible, so it cannot be
            // tapped again mid-request.
            continueButton.isVisible = !isShown
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            Helper.showSnackbar(view, message)
        }
    }

    private fun setupInputEditText() {
        val editText = phoneInputLayout.editText
        editText.inputType = InputType.TYPE_CLASS_PHONE
        // Only a plus sign, a space and digits can be typed.
        editText.keyListener =
            DigitsKeyListener.getInstance("+ 0123456789")
        editText.setText("+7 7")
        // The prefilled "+7 7" is four characters long, so selection 4 puts the cursor just after
        // it.
        editText.setSelection(4)
        editText.focusAndShowKeyboard()
        // Unlike textWatcher, this listener stays attached for the whole life of the view. It
        // shows the hint on every change.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                hintTextView.setVisible()
            }
        })
        // The field is assigned here, inside initViews, which runs from onViewCreated before
        // onResume uses phoneInputEditText.
        phoneInputEditText = editText
    }

    private fun registerFragmentResultListener() {
        // The result bundle is ignored, so any result posted under this key is handled as a
        // successful confirmation.
        setFragmentResultListener("rc_sms_confirmation") { _, _ ->
            viewModel.onSmsConfirmedSuccess()
            parentFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right,
                )
                .replace(
                    R.id.fragment_post_advert_contacts_flow_container,
                    contactsDetailsRouter.createFragment()
                )
                .commit()
        }
    }

    private fun showSmsCodeConfirmationDialog(type: SmsConfirmationType) {
        // isCancelable is false, so back presses and outside taps cannot dismiss the dialog.
        SmsConfirmationRouter().createDialogFragment(type)
            .apply { isCancelable = false }
            .show(parentFragmentManager)
    }
}
