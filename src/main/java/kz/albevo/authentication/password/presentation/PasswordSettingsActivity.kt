/*
 * Runs the screen where the user enters a new password and repeats it. Typing and focus gains in
 * the two password fields go to the view model through strategy objects, one kind per field, and
 * the save button only notifies the view model. The activity itself decides nothing; it renders
 * whatever the view model's LiveData streams emit: progress, toasts, field errors, the complexity
 * indicator, content visibility and navigation. In onCreate the observers are registered before
 * settingsViewModel.onStart() is called, so the first emissions from onStart reach the views.
 */
package kz.albevo.authentication.password.presentation

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.Toast

import androidx.core.widget.ContentLoadingProgressBar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.viewModel

import kz.albevo.authentication.R
import kz.albevo.authentication.password.complexity.PasswordComplexityData
import kz.albevo.authentication.password.complexity.PasswordComplexityView
import kz.albevo.authentication.password.presentation.model.SettingsNavigation
import kz.albevo.authentication.password.presentation.textinput.PasswordErrorLayout
import kz.albevo.authentication.password.presentation.textinput.PasswordTextInput
import kz.albevo.authentication.password.presentation.textinput.TextInputChangeListener
import kz.albevo.authentication.presentation.AuthRouter
import kz.albevo.authentication.presentation.BaseAuthActivity
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show

internal class PasswordSettingsActivity : BaseAuthActivity(R.layout.activity_password_settings) {

    /**
     * Resolved lazily through Koin's viewModel delegate on first access, which here is during
     * setViews.
     */
    private val settingsViewModel: PasswordSettingsViewModel by viewModel()
    /**
     * Lazy, so the system service is looked up only when the keyboard is first shown or hidden.
     */
    private val inputMethodManager: InputMethodManager by lazy {
        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * All lateinit views are assigned in setViews; touching one before setViews runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var progressView: ContentLoadingProgressBar

    private lateinit var newPasswordErrorView: PasswordErrorLayout
    private lateinit var repeatPasswordErrorView: PasswordErrorLayout

    private lateinit var newPasswordInputPassword: PasswordTextInput
    private lateinit var repeatPasswordInputPassword: PasswordTextInput
    private lateinit var savePasswordButton: Button

    private lateinit var passwordComplexityView: PasswordComplexityView

    override fun onCreate(savedInstanceState: Bundle?) {
        // FLAG_SECURE is set before anything else so the password screen cannot be captured in
        // screenshots or shown in the recent-apps preview.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        super.onCreate(savedInstanceState)

        setViews()
        setViewListeners()
        observeLiveData()
        // The keyboard opens automatically only in portrait, as isNeedToShowKeyboard decides.
        if (isNeedToShowKeyboard()) {
            showKeyboard(newPasswordInputPassword)
        }
        // Must stay after observeLiveData, or values emitted by onStart would arrive with no
        // observers registered.
        settingsViewModel.onStart()
    }

    override fun onDestroy() {
        // Hides the keyboard before the base class tears down, while currentFocus can still give a
        // window token.
        hideKeyboard()
        super.onDestroy()
    }

    /**
     * Back navigation is disabled on this screen.
     */
    override fun onBackPressed() {
    }

    /**
     * Only ORIENTATION_PORTRAIT counts; landscape and undefined orientations both return false.
     */
    private fun isNeedToShowKeyboard(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    private fun setViews() {
        // The same filter array is given to both password fields.
        val filters = arrayOf<InputFilter>(PasswordSettingsInputFilter())
        nestedScrollView = findViewById(R.id.activity_password_settings_nested_scroll_view)
        progressView = findViewById(R.id.activity_password_settings_progress)

        newPasswordErrorView = findViewById(R.id.layout_password_settings_new_password_error_view)
        repeatPasswordErrorView = findViewById(R.id.layout_password_settings_repeat_password_error_view)

        newPasswordInputPassword = findViewById(R.id.layout_password_settings_new_password_text_input)
        // Each field gets separate strategy instances for text and for focus, but both wrap the
        // same view model, so the new-password strategy routes both events the same way.
        newPasswordInputPassword.setInputEditTextValueChangeListener(
            initPasswordTextChangeListener(InputNewPasswordStrategy(settingsViewModel))
        )
        newPasswordInputPassword.addInputFocusChangeListener(
            initFocusChangeListener(InputNewPasswordStrategy(settingsViewModel))
        )
        newPasswordInputPassword.setInputFilters(filters)

        repeatPasswordInputPassword = findViewById(R.id.layout_password_settings_repeat_password_text_input)
        // The repeat field uses InputRepeatPasswordStrategy, so its events reach the view model
        // through the repeat-specific calls.
        repeatPasswordInputPassword.setInputEditTextValueChangeListener(
            initPasswordTextChangeListener(InputRepeatPasswordStrategy(settingsViewModel))
        )
        repeatPasswordInputPassword.addInputFocusChangeListener(
            initFocusChangeListener(InputRepeatPasswordStrategy(settingsViewModel))
        )
        repeatPasswordInputPassword.setInputFilters(filters)

        savePasswordButton = findViewById(R.id.layout_password_settings_save_password_button)

        passwordComplexityView = findViewById(R.id.layout_password_settings_password_complexity_view)
    }

    private fun setViewListeners() {
        // The click only notifies the view model; validation and saving happen there, and the
        // outcome comes back through savePasswordLiveData.
        savePasswordButton.setOnClickListener {
            settingsViewModel.onSaveButtonClicked()
        }
    }

    private fun observeLiveData() {

        with(settingsViewModel) {
            // Each observer is bound to this activity's lifecycle, so updates are delivered only
            // while it is started and stop after destruction.
            progressViewData.observe(this@PasswordSettingsActivity, Observer(::onProgressChanged))
            messageLiveData.observe(this@PasswordSettingsActivity, Observer(::showMessage))
            savePasswordLiveData.observe(this@PasswordSettingsActivity, Observer(::onSavePasswordStateChanged))

            newPasswordErrorMessageLiveData.observe(this@PasswordSettingsActivity, Observer(::onNewPasswordErrorTextChanged))
            repeatPasswordErrorMessageLiveData.observe(this@PasswordSettingsActivity, Observer(::onRepeatPasswordErrorTextChanged))

            viewReadyLiveData.observe(this@PasswordSettingsActivity, Observer(::onViewReady))
            passwordComplexityVisibilityLiveData.observe(this@PasswordSettingsActivity, Observer(::onComplexityVisibilityChanged))
            passwordComplexityLiveData.observe(this@PasswordSettingsActivity, Observer(::onPasswordComplexityUpdated))
            navigationLiveData.observe(this@PasswordSettingsActivity, Observer(::onNavigationUpdated))
        }
    }

    private fun showKeyboard(passwordTextInput: PasswordTextInput) {
        inputMethodManager.showSoftInput(passwordTextInput, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun hideKeyboard() {
        // Falls back to a new, unattached View when nothing has focus, so there is always a view
        // to read a window token from.
        val editText = currentFocus ?: View(this)
        inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    private fun onNavigationUpdated(settingsNavigation: SettingsNavigation) {
        // Only the Authentication value is acted on; any other navigation value is ignored, and
        // this activity is not finished when the auth screen starts.
        if (settingsNavigation == SettingsNavigation.Authentication) {
            startActivity(AuthRouter().createIntent(this))
        }
    }

    /**
     * gone removes the scroll content from layout entirely, so nothing is visible until the view
     * model reports the screen ready.
     */
    private fun onViewReady(isReady: Boolean) {
        if (isReady) {
            nestedScrollView.show()
        } else {
            nestedScrollView.gone()
        }
    }

    private fun onComplexityVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            passwordComplexityView.showPasswordComplexityView()
        } else {
            passwordComplexityView.hidePasswordComplexityView()
        }
    }

    private fun onPasswordComplexityUpdated(complexity: PasswordComplexityData) {
        passwordComplexityView.setComplexity(complexity)
    }

    private fun onProgressChanged(progress: Boolean?) {
        // A null value is treated like false and hides the progress bar.
        if (progress == true) {
            showProgress()
        } else {
            hideProgress()
        }
    }

    private fun showMessage(message: String?) {
        // A null message shows no toast.
        message?.let {
            Toast.makeText(this, it, Toast.LENGTH_LONG).show()
        }
    }

    private fun onSavePasswordStateChanged(isPasswordChanged: Boolean?) {
        // Only true closes the screen, with RESULT_OK for the caller; false or null leave the user
        // on the form.
        if (isPasswordChanged == true) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun onNewPasswordErrorTextChanged(textError: String?) {
        // Null means the field has no error; any non-null text is shown under the new-password
        // field.
        if (textError == null) {
            newPasswordErrorView.hideError()
            return
        }

        newPasswordErrorView.showError(textError)
    }

    private fun onRepeatPasswordErrorTextChanged(textError: String?) {
        // Same rule as the new-password field: null hides the error, any other text is shown.
        if (textError == null) {
            repeatPasswordErrorView.hideError()
            return
        }

        repeatPasswordErrorView.showError(textError)
    }

    private fun showProgress() {
        progressView.show()
    }

    private fun hideProgress() {
        progressView.hide()
    }

    /**
     * Adapts TextInputChangeListener to the strategy, passing every changed value through
     * unchanged.
     */
    private fun initPasswordTextChangeListener(inputPasswordStrategy: InputPasswordStrategy): TextInputChangeListener {
        return object : TextInputChangeListener {
            override fun onValueChanged(value: String) {
                inputPasswordStrategy.onPasswordTyped(value)
            }
        }
    }

    private fun initFocusChangeListener(inputPasswordStrategy: InputPasswordStrategy): View.OnFocusChangeListener {
        return object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Losing focus is ignored. For example, moving from the new field to the repeat
                // field sends false to the first (dropped) and true to the second, so only
                // InputRepeatPasswordStrategy.onFocusReceived runs.
                if (!hasFocus) return

                inputPasswordStrategy.onFocusReceived()
            }

        }
    }
}
