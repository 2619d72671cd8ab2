/*
 * Collects a replacement phone number in a bottom-sheet dialog, sends it to a view model created
 * with the old number from the arguments, and reacts to that model's state and navigation streams.
 * Views are bound in onViewCreated before the view model is fetched from the Koin scope and
 * observed with the view lifecycle owner, so updates stop when the view is destroyed. The
 * formatter-backed text watcher reports every edit back here, which clears any shown error.
 * Loading locks the buttons and cancellation, Ready or Error unlocks them, and an SmsConfirm
 * navigation opens the SMS confirmation dialog and then dismisses this one.
 */
package kz.albevo.authentication.settings.phonelist.inputphone.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import kz.albevo.authentication.R
import kz.albevo.authentication.domain.PhoneNumberFormatter
import kz.albevo.authentication.domain.model.PhonePrefix
import kz.albevo.authentication.presentation.phonenumberwatcher.PhoneNumberTextListener
import kz.albevo.authentication.presentation.phonenumberwatcher.PhoneNumberTextWatcher
import kz.albevo.authentication.presentation.smsconfirmationrouter.SmsConfirmationDialogRouter
import kz.albevo.authentication.presentation.smsconfirmationrouter.SmsConfirmationFragmentViewData
import kz.albevo.authentication.settings.phonelist.inputphone.presentation.model.InputPhoneNavigation
import kz.albevo.authentication.settings.phonelist.inputphone.presentation.model.InputPhoneState
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneViewData
import kz.albevo.authentication.sms.model.PresentationConfirmationCode
import kz.albevo.kolesadesign.utils.base.ExpandedBottomSheetDialogFragment
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.setBackground
import kz.albevo.sdk.util.extension.view.show
import kz.albevo.sdk.util.extension.view.showKeyboard
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

internal class InputPhoneDialog : ExpandedBottomSheetDialogFragment(), View.OnClickListener,
    PhoneNumberTextListener {

    private lateinit var continueButton: Button
    private lateinit var progressView: View
    private lateinit var numberInput: EditText
    private lateinit var closeButton: View
    private lateinit var inputPhoneViewModel: InputPhoneViewModel
    private lateinit var errorText: TextView

    /**
     * Resolved from this fragment's Koin scope with PhonePrefix.Default as its parameter, only on
     * first access, which happens when initViews first touches phoneNumberValidator.
     */
    private val phoneNumberFormatter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<PhoneNumberFormatter> { parametersOf(PhonePrefix.Default) }
    }

    private val smsConfirmationDialogRouter: SmsConfirmationDialogRouter by inject()

    /**
     * One watcher per fragment instance, reused if the view is recreated, which is why its
     * listener is cleared in onDestroyView and set again in initViews.
     */
    private val phoneNumberValidator by lazy {
        PhoneNumberTextWatcher(phoneNumberFormatter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate so the theme is set before the dialog window is built.
        setStyle(STYLE_NORMAL, R.style.InputPhoneDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_input_phone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(view)
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Each resume reopens the keyboard and puts the cursor after the existing text, for
        // example at index 10 when the field holds 10 characters.
        numberInput.showKeyboard()
        numberInput.setSelection(numberInput.text.length)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The watcher outlives the view, so dropping the listener stops it from calling
        // onPhoneNumberChanged on views that are gone.
        phoneNumberValidator.setListener(null)
    }

    override fun onClick(v: View?) {
        // Matches by id against the two bound buttons; a null view or any other id does nothing.
        when (v?.id) {
            continueButton.id -> {
                // The raw field text is sent as it stands, including whatever the watcher inserted
                // while formatting.
                inputPhoneViewModel.onContinueClick(
                    numberInput.text.toString()
                )
            }

            closeButton.id -> dismiss()
        }
    }

    /**
     * The phone value is ignored; any edit hides a shown error and restores the normal input
     * background.
     */
    override fun onPhoneNumberChanged(phone: CharSequence) {
        errorText.gone()
        setInputDefaultBackground()
    }

    private fun initViews(root: View) {
        numberInput = root.findViewById(R.id.input_phone_dialog_number)
        errorText = root.findViewById(R.id.input_phone_dialog_error)
        continueButton = root.findViewById(R.id.input_phone_dialog_continue)
        closeButton = root.findViewById(R.id.input_phone_dialog_close)
        progressView = root.findViewById(R.id.input_phone_dialog_progress)

        continueButton.setOnClickListener(this)
        closeButton.setOnClickListener(this)

        numberInput.addTextChangedListener(phoneNumberValidator)
        phoneNumberValidator.setListener(this)
    }

    private fun observeViewModel() {
        val scope = getKoinScope()
        // getOldPhoneNumber needs the arguments bundle, so the dialog must be created with
        // OLD_PHONE_NUMBER_KEY set or this throws.
        inputPhoneViewModel = scope.get {
            parametersOf(getOldPhoneNumber())
        }

        inputPhoneViewModel.navigationLiveData.observe(viewLifecycleOwner) {
            handleNavigation(it)
        }

        inputPhoneViewModel.stateLiveData.observe(viewLifecycleOwner) {
            handleState(it)
        }
    }

    private fun handleNavigation(navigation: InputPhoneNavigation) {
        when (navigation) {
            is InputPhoneNavigation.SmsConfirm -> openSmsConfirmationDialog(navigation)
        }
    }

    private fun handleState(state: InputPhoneState) {
        // Ready and Error share the idle setup, and Error additionally shows its message; states
        // other than these and Loading leave the UI untouched.
        if (state is InputPhoneState.Ready || state is InputPhoneState.Error) {
            continueButton.isEnabled = true
            closeButton.isEnabled = true
            isCancelable = true
            progressView.hide()
            continueButton.text = getString(R.string.activity_auth_next)

            if (state is InputPhoneState.Error) {
                showError(state.error)
            }
        } else if (state is InputPhoneState.Loading) {
            continueButton.isEnabled = false
            closeButton.isEnabled = false
            isCancelable = false
            progressView.show()
            continueButton.text = ""
            errorText.gone()
        }
    }

    private fun showError(error: String) {
        errorText.setText(error)
        errorText.show()
        setInputErrorBackground()
    }

    private fun setInputErrorBackground() {
        numberInput.setBackground(R.drawable.phone_input_error_bg)
    }

    private fun setInputDefaultBackground() {
        numberInput.setBackground(R.drawable.bg_confirm_phone_input)
    }

    private fun openSmsConfirmationDialog(navigation: InputPhoneNavigation.SmsConfirm) {
        val codeAuthInfo = navigation.codeAuthInfo
        val linkPhoneType = navigation.linkPhoneType
        val number = navigation.number

        // isChangingPhone is always true here, and the code length and retry seconds are copied
        // unchanged from codeAuthInfo.
        val data = SmsConfirmationFragmentViewData(
            phoneNumber = number,
            linkPhoneType = linkPhoneType,
            confirmationCode = PresentationConfirmationCode(
                requiredCodeLength = codeAuthInfo.codeLength,
                nextRetrySeconds = codeAuthInfo.retryAfterSeconds
            ),
            isChangingPhone = true,
            oldPhone = navigation.oldPhone,
            isMainPhone = navigation.isMainPhone
        )

        val dialog = smsConfirmationDialogRouter.createDialog(data)
        // Shown on the activity's fragment manager rather than this dialog's child manager, so it
        // stays open after the dismiss below.
        dialog.show(requireActivity().supportFragmentManager, dialog.tag)

        dismiss()
    }

    private fun getOldPhoneNumber(): PhoneViewData.Number {
        // Reads the same key as OLD_PHONE_NUMBER_KEY; a missing value makes the cast to a non-null
        // type throw.
        return requireArguments().getSerializable("old_phone_number") as PhoneViewData.Number
    }
}

private const val EMPTY_STRING = ""

/**
 * Callers put the old number under this key; it must match the literal read in getOldPhoneNumber.
 */
const val OLD_PHONE_NUMBER_KEY = "old_phone_number"
