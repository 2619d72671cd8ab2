/*
 * Collects a phone number in a bottom sheet, formats it as the user types, and passes it to a view
 * model when Continue is pressed. onViewCreated binds the views, attaches the listeners and
 * subscribes to three streams. The state stream drives the UI: Ready and Error re-enable the
 * controls, Loading locks them behind a progress view, and Dismissed closes the sheet. A separate
 * event opens the SMS confirmation sheet through the router. The PHONE_CONFIRMATION_TYPE argument
 * must be set before the view model is first created, because its parameters read that value.
 */
package kz.albevo.phone_confirmation.input_phone.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.authentication.domain.PhoneNumberFormatter
import kz.albevo.authentication.domain.model.PhonePrefix
import kz.albevo.authentication.presentation.phonenumberwatcher.PhoneNumberTextListener
import kz.albevo.authentication.presentation.phonenumberwatcher.PhoneNumberTextWatcher
import kz.albevo.kolesadesign.utils.base.ExpandedBottomSheetDialogFragment
import kz.albevo.phone_confirmation.confirm_sms.presentation.ConfirmSmsBottomSheetRouter
import kz.albevo.phone_confirmation.confirm_sms.presentation.model.ConfirmSmsViewData
import kz.albevo.phone_confirmation.input_phone.presentation.model.InputPhoneState
import kz.albevo.phone_confirmation.presentation.callback.PhoneConfirmationCallback
import kz.albevo.phone_confirmation.presentation.model.PhoneConfirmationType
import kz.albevo.sdk.util.extension.view.clear
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.hideDrawables
import kz.albevo.sdk.util.extension.view.placeCursorToEnd
import kz.albevo.sdk.util.extension.view.setBackground
import kz.albevo.sdk.util.extension.view.setDrawableEnd
import kz.albevo.sdk.util.extension.view.show
import kz.albevo.sdk.util.extension.view.showKeyboard
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import kz.albevo.authentication.R as AuthR
import kz.albevo.phone_confirmation.R

class InputPhoneBottomSheetDialog : ExpandedBottomSheetDialogFragment(), PhoneNumberTextListener, View.OnClickListener {

    private lateinit var numberEditText: EditText
    private lateinit var errorTextView: TextView
    private lateinit var continueButton: Button
    private lateinit var closeButton: View
    private lateinit var progressView: View
    private lateinit var dialogTitle: TextView
    /**
     * Set only when a Dismissed state arrives, and read by onDestroyView so that this close is not
     * reported as an abort.
     */
    private var dismissedAfterSmsStep = false

    private val confirmSmsRouter: ConfirmSmsBottomSheetRouter by inject()
    /**
     * The formatter is resolved with the default prefix, and the lazily built text watcher below
     * uses this same instance.
     */
    private val phoneNumberFormatter: PhoneNumberFormatter by inject { parametersOf(PhonePrefix.Default) }
    private val phoneNumberTextWatcher by lazy { PhoneNumberTextWatcher(phoneNumberFormatter) }
    private val phoneConfirmationType: PhoneConfirmationType by lazy {
        // An absent argument, or one of another type, throws on first access, and the view model
        // factory is one such access.
        requireArguments().getSerializable("PHONE_CONFIRMATION_TYPE") as? PhoneConfirmationType
            ?: throw RuntimeException("Expected value is not passed to args : PHONE_CONFIRMATION_TYPE}")
    }

    /**
     * Bundle.getString returns null for a missing key, so the view model may receive a null title.
     */
    private val viewModel: InputPhoneBottomSheetDialogViewModel by viewModel {
        parametersOf(
            requireArguments().getString("DIALOG_TITLE"),
            phoneConfirmationType
        )
    }
    /**
     * Both contracts resolve to the same view model instance: one is used for reading state and
     * the other for sending user actions.
     */
    private val liveDataProvider: InputPhoneContract.LiveDataProvider by lazy { viewModel }
    private val controller: InputPhoneContract.Controller by lazy { viewModel }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because the dialog is built afterwards and takes its theme
        // from this style.
        setStyle(STYLE_NORMAL, AuthR.style.InputPhoneDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_input_phone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setUpListeners()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so the field has focus and the cursor at its end every time the
        // sheet returns to the foreground.
        numberEditText.showKeyboard()
        numberEditText.placeCursorToEnd()
    }

    /**
     * Besides clearing the watcher listener, this reports an abort to a host activity implementing
     * PhoneConfirmationCallback when the view is destroyed, except when the SMS step closed the
     * sheet and on configuration change.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The watcher is a lazy property that outlives the view, so its listener is detached to
        // stop callbacks into destroyed views.
        phoneNumberTextWatcher.setListener(null)
        // The check `!= true` treats a null activity as one that is not changing configuration, so
        // the abort path still runs in that case.
        if (activity?.isChangingConfigurations != true && !dismissedAfterSmsStep) {
            (context as? PhoneConfirmationCallback)?.onPhoneConfirmationAborted()
        }

    }


    /**
     * Any edit undoes showErrorText by hiding the message, restoring the normal background and
     * removing the warning icon.
     */
    override fun onPhoneNumberChanged(phone: CharSequence) {
        errorTextView.gone()
        numberEditText.setBackground(R.drawable.bg_bottom_sheet_phone_input)
        numberEditText.hideDrawables()
    }

    override fun onClick(view: View?) {
        view?.id?.let {
            when (it) {
                // Passes the field's text as it currently appears, after the watcher's formatting.
                continueButton.id -> controller.onContinueClick(numberEditText.text.toString())
                // A dismiss from here leaves dismissedAfterSmsStep false, so onDestroyView reports
                // an abort.
                closeButton.id -> dismiss()
            }
        }
    }

    private fun initViews(view: View) {
        numberEditText = view.findViewById(R.id.bottom_sheet_input_phone_number)
        errorTextView = view.findViewById(R.id.bottom_sheet_input_phone_error)
        continueButton = view.findViewById(R.id.bottom_sheet_input_phone_continue)
        closeButton = view.findViewById(R.id.bottom_sheet_input_phone_close)
        progressView = view.findViewById(R.id.bottom_sheet_input_phone_progress)
        dialogTitle = view.findViewById(R.id.bottom_sheet_input_phone_title)
    }

    private fun setUpListeners() {
        continueButton.setOnClickListener(this)
        closeButton.setOnClickListener(this)
        phoneNumberTextWatcher.setListener(this)
        numberEditText.addTextChangedListener(phoneNumberTextWatcher)
    }

    private fun observeViewModel() {
        // Each subscription is tied to viewLifecycleOwner, so it is dropped with the view and
        // added again when the view is recreated.
        liveDataProvider.getOpenSmsConfirmationLiveData()
            .observeOnce(viewLifecycleOwner) { smsConfirmationData ->
                openSmsConfirmation(
                    smsConfirmationData
                )
            }
        liveDataProvider.getStateLiveData()
            .observe(viewLifecycleOwner, { state -> handleState(state) })
        liveDataProvider.getDialogTitleLiveData()
            .observe(viewLifecycleOwner, { title -> dialogTitle.text = title })
    }

    private fun openSmsConfirmation(smsConfirmationData: ConfirmSmsViewData) {
        // Uses the activity's fragment manager, so the SMS sheet does not depend on this sheet
        // staying open. If the fragment is detached, activity is null and nothing is shown.
        activity?.supportFragmentManager?.let { fragmentManager ->
            confirmSmsRouter.createDialog(smsConfirmationData, phoneConfirmationType)
                .show(fragmentManager)
        }

    }

    private fun handleState(state: InputPhoneState) {
        when {
            // Error takes the same reset path as Ready and then also shows its message.
            state is InputPhoneState.Ready || state is InputPhoneState.Error -> {
                with(continueButton) {
                    isEnabled = true
                    text = getString(AuthR.string.activity_auth_next)
                }
                with(closeButton) {
                    isEnabled = true
                }
                // Loading sets this to false so that back presses and taps outside cannot close
                // the sheet while a request is pending. This line restores it.
                isCancelable = true
                progressView.hide()
                when (state) {
                    is InputPhoneState.Error -> {
                        showErrorText(state.error)
                    }
                    else -> Unit
                }

            }

            state is InputPhoneState.Loading -> {
                with(continueButton) {
                    isEnabled = false
                    // The button label is removed while the progress view is visible. The Ready
                    // and Error branch sets the label again.
                    clear()
                }
                isCancelable = false
                errorTextView.gone()
                progressView.show()
            }
            state is InputPhoneState.Dismissed -> {
                // The flag is set before dismiss() because dismissing leads to onDestroyView,
                // which reads the flag.
                dismissedAfterSmsStep = true
                dismiss()
            }

        }
    }

    private fun showErrorText(error: String) {
        errorTextView.text = error
        errorTextView.show()
        // The next edit undoes all three changes through onPhoneNumberChanged.
        numberEditText.setBackground(AuthR.drawable.phone_input_error_bg)
        numberEditText.setDrawableEnd(R.drawable.ic_warning_red_20)

    }

}

/**
 * Matches the key that the view model parameters read. PHONE_CONFIRMATION_TYPE is written as a
 * plain string literal and has no constant.
 */
const val KEY_DIALOG_TITLE = "DIALOG_TITLE"
