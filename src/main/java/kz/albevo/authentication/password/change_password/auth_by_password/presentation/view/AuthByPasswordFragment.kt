package kz.albevo.authentication.password.change_password.auth_by_password.presentation.view

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar

import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.authentication.R
import kz.albevo.authentication.password.change_password.auth_by_password.presentation.AuthByPasswordViewModel
import kz.albevo.authentication.password.change_password.common.presentation.ChangePasswordRouter
import kz.albevo.authentication.password.change_password.common.presentation.model.ChangePasswordNavigation
import kz.albevo.authentication.password.change_password.common.presentation.view.BaseChangePasswordFragment
import kz.albevo.authentication.password.change_password.setup_password.domain.model.SetupPasswordType
import kz.albevo.authentication.password.presentation.InputNewPasswordStrategy
import kz.albevo.authentication.password.presentation.InputPasswordStrategy
import kz.albevo.authentication.password.presentation.PasswordSettingsInputFilter
import kz.albevo.authentication.password.presentation.textinput.PasswordErrorLayout
import kz.albevo.authentication.password.presentation.textinput.PasswordTextInput
import kz.albevo.authentication.password.presentation.textinput.TextInputChangeListener
import kz.albevo.kolesadesign.buttons.RaisedButton
import kz.albevo.sdk.util.extension.getParcelableNotNull
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show

import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.parametersOf

/**
 * Шаг ввода пароля для его редактирования
 */
internal class AuthByPasswordFragment : BaseChangePasswordFragment(R.layout.fragment_auth_by_password) {

    /**
     * The ViewModel is resolved through Koin with a saved-state handle and receives the parcelable
     * stored under the "get_info_result" argument key; requireArguments throws if the fragment was
     * created without arguments, so the router must always supply them.
     */
    private val authByPasswordViewModel by stateViewModel<AuthByPasswordViewModel> {
        parametersOf(requireArguments().getParcelableNotNull("get_info_result"))
    }

    /**
     * These views are assigned in initViews; any handler that reads one before then throws
     * UninitializedPropertyAccessException, which is why observers are registered only after
     * initViews.
     */
    private lateinit var currentPasswordInputPassword: PasswordTextInput
    private lateinit var currentPasswordErrorView: PasswordErrorLayout
    private lateinit var forgotPasswordButton: Button
    private lateinit var nextButton: RaisedButton
    private lateinit var progressBar: ContentLoadingProgressBar

    /**
     * Order matters: views are bound first, then the toolbar, then LiveData observers, and only
     * then is onStart called, so anything the ViewModel publishes at start finds initialized views
     * and active observers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        configureToolbar(view)
        observeLiveData()
        authByPasswordViewModel.onStart()
    }

    private fun initViews(view: View) {
        progressBar = view.findViewById(R.id.fragment_auth_by_password_progress_bar)
        currentPasswordErrorView = view.findViewById(R.id.fragment_auth_by_password_error_view)
        currentPasswordInputPassword = view.findViewById(R.id.fragment_auth_by_password_text_input)
        // The keyboard is requested only when the fragment already reports itself visible at this
        // point; otherwise the field is left without forced focus.
        if (isVisible) {
            currentPasswordInputPassword.showKeyboard()
        }
        // Each keystroke is forwarded through the strategy's onPasswordTyped to the ViewModel,
        // which answers through currentPasswordErrorMessageLiveData rather than a return value.
        currentPasswordInputPassword.setInputEditTextValueChangeListener(
            initPasswordTextChangeListener(InputNewPasswordStrategy(authByPasswordViewModel))
        )
        currentPasswordInputPassword.addInputFocusChangeListener(
            initFocusChangeListener(InputNewPasswordStrategy(authByPasswordViewModel))
        )
        // PasswordSettingsInputFilter is passed as the only element of the filter array.
        currentPasswordInputPassword.setInputFilters(
            arrayOf<InputFilter>(PasswordSettingsInputFilter())
        )
        forgotPasswordButton = view.findViewById(R.id.fragment_auth_by_password_forget_password_button)
        forgotPasswordButton.setOnClickListener {
            authByPasswordViewModel.onForgotPasswordClicked()
        }
        nextButton = view.findViewById(R.id.fragment_auth_by_password_next_button)
        nextButton.setOnClickListener {
            authByPasswordViewModel.onNextClicked()
        }
    }

    private fun configureToolbar(view: View) {
        // Opts the fragment into options menu callbacks.
        setHasOptionsMenu(true)
        val toolbar: Toolbar = view.findViewById(R.id.layout_toolbar)
        toolbar.setTitle(R.string.change_password_change_password)
        toolbar.setNavigationIcon(R.drawable.ic_auth_action_button_back)
        // Back delegates to the activity, so a press pops this fragment's back stack entry like
        // the system back button does.
        toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun initPasswordTextChangeListener(inputPasswordStrategy: InputPasswordStrategy): TextInputChangeListener {
        return object : TextInputChangeListener {
            override fun onValueChanged(value: String) {
                inputPasswordStrategy.onPasswordTyped(value)
            }
        }
    }

    /**
     * Only gaining focus reaches the strategy; losing focus returns early and does nothing.
     */
    private fun initFocusChangeListener(inputPasswordStrategy: InputPasswordStrategy): View.OnFocusChangeListener {
        return View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                return@OnFocusChangeListener
            }
            inputPasswordStrategy.onFocusReceived()
        }
    }

    private fun observeLiveData() {
        // All observers use viewLifecycleOwner, so they are removed with the view and not stacked
        // again if the view is recreated; progress, error text and forgot-password availability
        // use plain observe, while message, navigation and snackbar use observeOnce.
        authByPasswordViewModel.progressLiveData.observe(
            viewLifecycleOwner,
            ::handleProgress
        )
        authByPasswordViewModel.messageLiveData.observeOnce(
            viewLifecycleOwner,
            ::handleMessage
        )
        authByPasswordViewModel.navigationLiveData.observeOnce(
            viewLifecycleOwner,
            ::handleNavigation
        )
        authByPasswordViewModel.snackBarLiveData.observeOnce(
            viewLifecycleOwner,
            ::handleSnackBar
        )
        authByPasswordViewModel.currentPasswordErrorMessageLiveData.observe(
            viewLifecycleOwner,
            ::handleErrorMessage
        )
        authByPasswordViewModel.forgotPasswordAvailabilityLiveData.observe(
            viewLifecycleOwner,
            ::handleForgotPasswordAvailability
        )
    }

    private fun handleProgress(isShow: Boolean) {
        // GONE rather than INVISIBLE, so a hidden progress bar takes no layout space.
        progressBar.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private fun handleMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    private fun handleNavigation(navigation: ChangePasswordNavigation) {
        // Only SetupPassword and AuthByCode open a screen; any other navigation value falls
        // through to the empty else branch and is ignored here.
        when (navigation) {
            is ChangePasswordNavigation.SetupPassword -> {
                openSetupPasswordScreen(navigation.type)
            }
            is ChangePasswordNavigation.AuthByCode -> {
                openAuthByCodeScreen(navigation)
            }
            else -> {
            }
        }
    }

    private fun openSetupPasswordScreen(type: SetupPasswordType) {
        val fragment = ChangePasswordRouter().createSetupPasswordFragment(type)
        // The next step is added, not replaced, on top of this fragment in the activity container,
        // and addToBackStack(null) lets back return here with this fragment's state intact.
        requireActivity().supportFragmentManager
            .beginTransaction()
            .addToBackStack(null)
            .add(R.id.activity_change_password_container, fragment)
            .commit()
    }

    private fun openAuthByCodeScreen(navigation: ChangePasswordNavigation.AuthByCode) {
        // The phone and forgot-password flag are carried from the navigation event into the
        // code-entry screen.
        val fragment = ChangePasswordRouter().createAuthByCodeFragment(navigation.phone, navigation.isForgotPassword)
        requireActivity().supportFragmentManager
            .beginTransaction()
            .addToBackStack(null)
            .add(R.id.activity_change_password_container, fragment)
            .commit()
    }

    private fun handleErrorMessage(message: String?) {
        // A null message means the current password has no error and clears the error view; any
        // non-null text is shown as-is.
        if (message == null) {
            currentPasswordErrorView.hideError()
        } else {
            currentPasswordErrorView.showError(message)
        }
    }

    private fun handleForgotPasswordAvailability(isAvailable: Boolean) {
        if (isAvailable) {
            forgotPasswordButton.show()
        } else {
            // When the button is removed, the error view gets equal top and bottom margins of the
            // margin_16x design dimension, converted to whole pixels by getDimensionPixelSize.
            forgotPasswordButton.gone()
            val layoutParams = currentPasswordErrorView.layoutParams
            // Margins are changed only when the error view sits in a LinearLayout; with any other
            // parent its layout is left as it is.
            if (layoutParams is LinearLayout.LayoutParams) {
                val margin16 = resources.getDimensionPixelSize(kz.albevo.kolesadesign.R.dimen.margin_16x)
                layoutParams.setMargins(0, margin16, 0, margin16)
                // Assigning the params back requests a new layout so the changed margins take
                // effect.
                currentPasswordErrorView.layoutParams = layoutParams
            }
        }
    }
}

private const val NO_MARGIN = 0
