/*
 * Runs a screen with one new-password field, driven by SetupPasswordViewModel. On view creation
 * the fragment binds its views and sends the field's typed text and focus gains through
 * InputNewPasswordStrategy objects into the view model. It then subscribes to the view model's
 * LiveData and only after that calls onStart. The LiveData handlers render progress, the toolbar
 * title, error text, the complexity indicator and the visibility of the main content. A
 * successful-change event finishes the hosting activity with RESULT_OK.
 */
package kz.albevo.authentication.password.change_password.setup_password.presentation.view

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.core.widget.ContentLoadingProgressBar

import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.authentication.R
import kz.albevo.authentication.password.change_password.common.presentation.view.BaseChangePasswordFragment
import kz.albevo.authentication.password.change_password.setup_password.presentation.SetupPasswordViewModel
import kz.albevo.authentication.password.complexity.PasswordComplexityData
import kz.albevo.authentication.password.complexity.PasswordComplexityView
import kz.albevo.authentication.password.presentation.BasePasswordSettingsViewModel
import kz.albevo.authentication.password.presentation.InputNewPasswordStrategy
import kz.albevo.authentication.password.presentation.InputPasswordStrategy
import kz.albevo.authentication.password.presentation.PasswordSettingsInputFilter
import kz.albevo.authentication.password.presentation.textinput.PasswordErrorLayout
import kz.albevo.authentication.password.presentation.textinput.PasswordTextInput
import kz.albevo.authentication.password.presentation.textinput.TextInputChangeListener
import kz.albevo.sdk.util.extension.getParcelableNotNull
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show

import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.parametersOf

class SetupPasswordFragment : BaseChangePasswordFragment(R.layout.fragment_setup_password) {

    private lateinit var mainContainer: ViewGroup
    private lateinit var progressBar: ContentLoadingProgressBar

    private lateinit var savePasswordButton: Button

    private lateinit var newPasswordInputPassword: PasswordTextInput
    private lateinit var newPasswordErrorView: PasswordErrorLayout

    private lateinit var passwordComplexityView: PasswordComplexityView

    private lateinit var toolbar: Toolbar

    /**
     * Koin builds the view model lazily on first access, in initViews, and passes it the
     * "setup_password_type" Parcelable from the arguments. requireArguments throws if the fragment
     * was created without arguments.
     */
    private val setupPasswordViewModel: SetupPasswordViewModel by stateViewModel {
        parametersOf(requireArguments().getParcelableNotNull<Parcelable>("setup_password_type"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        configureToolbar(view)
        observeLiveData()

        // Called last so that the observers registered in observeLiveData already exist when
        // onStart sets its first values.
        setupPasswordViewModel.onStart()
    }

    private fun initViews(view: View) {
        mainContainer = view.findViewById(R.id.fragment_setup_password_main_container)
        progressBar = view.findViewById(R.id.fragment_setup_password_progress_bar)

        newPasswordErrorView = view.findViewById(R.id.fragment_setup_password_new_password_error_view)
        newPasswordInputPassword = view.findViewById(R.id.fragment_setup_password_new_password_text_input)
        newPasswordInputPassword.showKeyboard()
        // Two separate InputNewPasswordStrategy instances wrap the same view model. This one
        // forwards every text change, and the next forwards focus gains.
        newPasswordInputPassword.setInputEditTextValueChangeListener(initPasswordTextChangeListener(InputNewPasswordStrategy(setupPasswordViewModel as BasePasswordSettingsViewModel)))
        newPasswordInputPassword.addInputFocusChangeListener(initFocusChangeListener(InputNewPasswordStrategy(setupPasswordViewModel as BasePasswordSettingsViewModel)))
        // The filter array holds only PasswordSettingsInputFilter, so it is the only filter set on
        // the field here.
        newPasswordInputPassword.setInputFilters(arrayOf(PasswordSettingsInputFilter()))

        passwordComplexityView = view.findViewById(R.id.fragment_setup_password_complexity_view)

        savePasswordButton = view.findViewById(R.id.fragment_setup_password_save_button)
        // Saving only notifies the view model. The outcome arrives later through progressLiveData,
        // the error and message streams or successfulPasswordChangeLiveData.
        savePasswordButton.setOnClickListener { setupPasswordViewModel.onSaveClicked() }
    }

    private fun configureToolbar(view: View) {
        setHasOptionsMenu(true)
        toolbar = view.findViewById(R.id.layout_toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_auth_action_button_back)
        // The back arrow hands navigation to the activity's own back handling, so the fragment
        // does no navigation itself.
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
    }

    private fun initPasswordTextChangeListener(inputPasswordStrategy: InputPasswordStrategy) = object : TextInputChangeListener {
        override fun onValueChanged(value: String) {
            inputPasswordStrategy.onPasswordTyped(value)
        }
    }

    private fun initFocusChangeListener(inputPasswordStrategy: InputPasswordStrategy) = View.OnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) return@OnFocusChangeListener
        inputPasswordStrategy.onFocusReceived()
    }

    private fun observeLiveData() {
        // Every observer is bound to viewLifecycleOwner. They stop when the view is destroyed and
        // are registered again on the next onViewCreated.
        setupPasswordViewModel.progressLiveData.observe(viewLifecycleOwner, this::handleProgress)
        // Messages, snack bars and the success event use observeOnce, while the other streams use
        // the plain observe.
        setupPasswordViewModel.messageLiveData.observeOnce(viewLifecycleOwner, this::handleMessage)
        setupPasswordViewModel.snackBarLiveData.observeOnce(viewLifecycleOwner, this::handleSnackBar)
        setupPasswordViewModel.toolbarTitleLiveData.observe(viewLifecycleOwner, this::handleToolbarTitle)
        setupPasswordViewModel.newPasswordErrorMessageLiveData.observe(viewLifecycleOwner, this::handleErrorMessage)
        setupPasswordViewModel.passwordComplexityVisibilityLiveData.observe(viewLifecycleOwner, this::handleComplexityVisibility)
        setupPasswordViewModel.passwordComplexityLiveData.observe(viewLifecycleOwner, this::handlePasswordComplexity)
        setupPasswordViewModel.viewReadyLiveData.observe(viewLifecycleOwner, this::handleView)
        setupPasswordViewModel.successfulPasswordChangeLiveData.observeOnce(viewLifecycleOwner, this::handleSetPassword)
    }

    private fun handleProgress(isShow: Boolean) {
        // isVisible maps true to VISIBLE and false to GONE.
        progressBar.isVisible = isShow
    }

    private fun handleMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    private fun handleToolbarTitle(title: String) {
        toolbar.title = title
    }

    private fun handleComplexityVisibility(isVisible: Boolean) {
        if (isVisible) passwordComplexityView.showPasswordComplexityView()
        else passwordComplexityView.hidePasswordComplexityView()
    }

    private fun handlePasswordComplexity(complexity: PasswordComplexityData) {
        passwordComplexityView.setComplexity(complexity)
    }

    private fun handleErrorMessage(message: String?) {
        // A null message is the signal to clear the error, and any non-null string is shown as the
        // error.
        if (message == null) {
            newPasswordErrorView.hideError()
            return
        }
        newPasswordErrorView.showError(message)
    }

    private fun handleView(isReady: Boolean) {
        // When not ready, the content is set gone, so it takes no layout space while the progress
        // bar may show.
        if (isReady) mainContainer.show() else mainContainer.gone()
    }

    private fun handleSetPassword(unit: Unit){
        // The result is set before finish so the calling activity receives RESULT_OK. The Unit
        // parameter exists only to match the observer's function type.
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

}
