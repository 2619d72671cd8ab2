/*
 * Shows a phone-entry dialog pinned to the bottom of the window and drives it from
 * ConfirmPhoneBottomSheetViewModel. Text edits reach the view model through the injected
 * PhoneNumberTextWatcher and its listener, and button clicks reach it through the shared onClick.
 * The view model answers through three LiveData streams: navigation, clear-icon visibility and
 * progress state. Navigation can dismiss the dialog, show a toast, or open the change-phone or
 * SMS-confirmation dialog and then dismiss this one. Views are bound in initViews before the
 * streams are observed, because every handler writes to lateinit views, and onDestroyView detaches
 * the listener and the observers.
 */
package kz.albevo.authentication.presentation

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.Toast

import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.DialogFragment

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import kz.albevo.archextension.extensions.observe
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.authentication.R
import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.authentication.extensions.hideKeyboard
import kz.albevo.authentication.presentation.phonenumberwatcher.PhoneNumberTextListener
import kz.albevo.authentication.presentation.phonenumberwatcher.PhoneNumberTextWatcher
import kz.albevo.authentication.presentation.smsconfirmationrouter.SmsConfirmationDialogRouter
import kz.albevo.authentication.presentation.smsconfirmationrouter.SmsConfirmationFragmentViewData
import kz.albevo.authentication.sms.model.PresentationConfirmationCode

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements View.OnClickListener so that the close, continue and clear buttons all share one
 * onClick, which tells them apart by view id.
 */
class ConfirmPhoneBottomSheetDialogFragment : DialogFragment(),
    View.OnClickListener {

    private val confirmPhoneBottomSheetViewModel:
            ConfirmPhoneBottomSheetViewModel by viewModel()

    private val phoneNumberTextWatcher by inject<PhoneNumberTextWatcher>()

    private val changePhoneBottomSheetDialogRouter by inject<ChangePhoneBottomSheetDialogRouter>()

    private val smsConfirmationDialogRouter by inject<SmsConfirmationDialogRouter>()

    /**
     * Nullable so that onDestroyView can drop the reference; while it is set, it forwards every
     * phone change from the watcher to the view model through getCharSequence.
     */
    private var phoneNumberTextListener: PhoneNumberTextListener? = object : PhoneNumberTextListener {
        override fun onPhoneNumberChanged(phone: CharSequence) {
            getCharSequence(phone)
        }
    }

    private lateinit var phoneInputField: EditText
    private lateinit var clearInput: ImageButton
    private lateinit var continueButton: Button
    private lateinit var closeButton: ImageButton
    private lateinit var progressBar: ContentLoadingProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The transparent theme, together with isCancelable = false, means back presses and
        // outside touches do not dismiss the dialog; only closeConfirmPhoneDialog does.
        setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // When the dialog appears, the sheet is forced to the expanded state, but only if the
        // dialog is a BottomSheetDialog and contains design_bottom_sheet; otherwise the listener
        // returns and changes nothing.
        dialog.setOnShowListener {
            val dialog = it as? BottomSheetDialog ?: return@setOnShowListener
            val bottomSheet =
                dialog.findViewById<FrameLayout?>(R.id.design_bottom_sheet) ?: return@setOnShowListener
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.dialog_phone_confirmation,
            container,
            false
        )
        // The second assignment replaces the first, so the gravity in effect after these two lines
        // is Gravity.BOTTOM.
        dialog?.window?.attributes?.gravity = Gravity.FILL_HORIZONTAL
        dialog?.window?.attributes?.gravity = Gravity.BOTTOM
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the input and the
        // continue button stay in view.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        initViews(view = view)
        // Must follow initViews, since observers can fire at once and their handlers write to the
        // lateinit views.
        observeViewModel()
    }

    override fun onStart() {
        super.onStart()
        // Size and background are set in onStart, when the dialog window exists. The width fills
        // the screen, the height wraps the content, and the transparent background lets the layout
        // draw its own shape.
        dialog?.window?.let {
            it.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_phone_confirmation_close_button ->
                confirmPhoneBottomSheetViewModel.onCloseIconClicked()
            R.id.layout_phone_confirmation_login_button ->
                confirmPhoneBottomSheetViewModel.onNextButtonClicked(phoneInputField.text.toString())
            R.id.layout_phone_confirmation_clear_icon ->
                fillPhoneInputField()
        }
    }

    override fun onDestroyView() {
        // Detaches the listener and the observers before super.onDestroyView, so no callback
        // reaches views that are being torn down.
        phoneNumberTextWatcher.setListener(null)
        phoneNumberTextListener = null
        unsubscribeViewModel()
        super.onDestroyView()
    }

    private fun getCharSequence(phone: CharSequence) {
        confirmPhoneBottomSheetViewModel.onEditTextChanged(phone)
    }

    private fun observeViewModel() {
        // Navigation is registered through observeOnce, while icon and progress state use observe;
        // all three are bound to the fragment as owner.
        confirmPhoneBottomSheetViewModel.navigationLiveData.observeOnce(
            this,
            ::handleNavigation
        )
        confirmPhoneBottomSheetViewModel.iconStatusLiveData.observe(
            this,
            ::handleIconStatus
        )

        confirmPhoneBottomSheetViewModel.progressBarStatusLiveData.observe(
            this,
            ::handleProgressBarStatus
        )
    }

    private fun unsubscribeViewModel() {
        confirmPhoneBottomSheetViewModel.navigationLiveData.removeObservers(this)
        confirmPhoneBottomSheetViewModel.iconStatusLiveData.removeObservers(this)
        confirmPhoneBottomSheetViewModel.progressBarStatusLiveData.removeObservers(this)
    }

    private fun handleNavigation(navigation: ConfirmPhoneBottomSheetNavigation) {
        when (navigation) {
            is ConfirmPhoneBottomSheetNavigation.CloseChangePhoneDialog -> closeConfirmPhoneDialog()

            is ConfirmPhoneBottomSheetNavigation.OpenChangePhoneDialog ->
                openChangePhoneDialog()

            is ConfirmPhoneBottomSheetNavigation.ShowErrorMessage ->
                showErrorMessage(navigation.message)

            is ConfirmPhoneBottomSheetNavigation.OpenSmsConfirmationDialog ->
                openSmsConfirmationDialog(navigation.codeAuthInfo, navigation.linkPhoneType)
        }
    }

    /**
     * Any subtype other than Show hides the icon with GONE, so it takes no layout space.
     */
    private fun handleIconStatus(visibilityStatus: VisibilityStatus) {
        when (visibilityStatus) {
            is VisibilityStatus.Show -> clearInput.visibility = View.VISIBLE
            is VisibilityStatus.Hide -> clearInput.visibility = View.GONE
            else -> clearInput.visibility = View.GONE
        }
    }

    private fun handleProgressBarStatus(progressBarStatus: ProgressBarStatus) {
        when (progressBarStatus) {
            is ProgressBarStatus.Show -> showProgress()
            is ProgressBarStatus.Hide -> hideProgress()
        }
    }

    /**
     * The listener is set before fillPhoneInputField, so any callback the watcher makes for the
     * prefix text already reaches the view model.
     */
    private fun initViews(view: View) = with(view) {
        phoneInputField = findViewById(R.id.layout_phone_confirmation_phone_number_edit_text)
        phoneInputField.addTextChangedListener(phoneNumberTextWatcher)
        phoneInputField.isEnabled = true
        clearInput = findViewById(R.id.layout_phone_confirmation_clear_icon)
        clearInput.setOnClickListener(this@ConfirmPhoneBottomSheetDialogFragment)
        continueButton = findViewById(R.id.layout_phone_confirmation_login_button)
        continueButton.setOnClickListener(this@ConfirmPhoneBottomSheetDialogFragment)
        closeButton = findViewById(R.id.layout_phone_confirmation_close_button)
        closeButton.setOnClickListener(this@ConfirmPhoneBottomSheetDialogFragment)
        phoneNumberTextWatcher.setListener(phoneNumberTextListener)
        progressBar = findViewById(R.id.dialog_sms_confirmation_progress_bar)
        fillPhoneInputField()
    }

    private fun showErrorMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    private fun fillPhoneInputField() {
        phoneInputField.setText(getString(R.string.layout_sms_confirm_phones_default_prefix))
        // Places the cursor after the prefix; for example, a prefix of n characters gives
        // selection n, so typing appends to it.
        phoneInputField.setSelection(phoneInputField.text.length)
    }

    private fun openChangePhoneDialog() {
        // The current text is passed to the new dialog, which is shown on the activity's fragment
        // manager so it is not tied to this dialog, which is dismissed right after.
        changePhoneBottomSheetDialogRouter.createDialog(phoneInputField.text.toString()).also {
            it.show(requireActivity().supportFragmentManager, it.tag)
        }
        closeConfirmPhoneDialog()
    }

    private fun openSmsConfirmationDialog(codeAuthInfo: CodeAuthInfo, linkPhoneType: LinkPhoneType) {
        // Only codeLength and retryAfterSeconds are carried from CodeAuthInfo into the SMS
        // screen's data.
        val presentationConfirmationCode = PresentationConfirmationCode(codeAuthInfo.codeLength, codeAuthInfo.retryAfterSeconds)
        val smsConfirmationBottomSheetNavigationData = SmsConfirmationFragmentViewData(
            phoneNumber = phoneInputField.text.toString(),
            linkPhoneType = linkPhoneType,
            confirmationCode = presentationConfirmationCode
        )
        smsConfirmationDialogRouter.createDialog(smsConfirmationBottomSheetNavigationData).also {
            it.show(requireActivity().supportFragmentManager, it.tag)
        }
        closeConfirmPhoneDialog()
    }

    private fun closeConfirmPhoneDialog() {
        // Hides the keyboard through the activity's focused view, if one exists, before
        // dismissing.
        activity?.currentFocus?.let { it.hideKeyboard(context) }
        dismiss()
    }

    private fun showProgress() {
        // Blanks the button label so that the progress bar is seen in its place, and locks the
        // input while a request runs.
        continueButton.text = ""
        phoneInputField.isEnabled = false
        phoneInputField.setTextColor(resources.getColor(R.color.auth_text_color))
        clearInput.visibility = View.INVISIBLE
        progressBar.show()
    }

    private fun hideProgress() {
        continueButton.text = getString(R.string.activity_auth_next)
        phoneInputField.isEnabled = true
        phoneInputField.setTextColor(resources.getColor(R.color.layout_sms_confirm_text_black_color))
        // Shows the clear icon unconditionally, so it replaces any state set earlier by
        // handleIconStatus until the icon stream emits again.
        clearInput.visibility = View.VISIBLE
        progressBar.hide()
    }

    /**
     * Asks the input method service to show the keyboard for the given view with SHOW_IMPLICIT,
     * using that view's own context.
     */
    fun showKeyboard(focusedView: View) {
        val inputMethodManager =
            focusedView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        inputMethodManager.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT)
    }

}
