/*
 * Runs the change-password flow. On creation it secures the window, binds a progress bar and an
 * error view, subscribes to the view model's progress, message and navigation streams, then asks
 * the view model to start. After that the view model drives the screen: progress toggles the bar,
 * a message shows the error view with its text, and a navigation event hides the error view and
 * adds the matching fragment into the shared container. The retry button hides the error view and
 * calls onStart again, so the same start sequence runs again.
 */
package kz.albevo.authentication.password.change_password.common.presentation.view

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.widget.ContentLoadingProgressBar
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.authentication.R
import kz.albevo.authentication.password.change_password.common.domain.model.GetInfoResult
import kz.albevo.authentication.password.change_password.common.presentation.ChangePasswordRouter
import kz.albevo.authentication.password.change_password.common.presentation.ChangePasswordViewModel
import kz.albevo.authentication.password.change_password.common.presentation.model.ChangePasswordNavigation
import kz.albevo.authentication.password.change_password.setup_password.domain.model.SetupPasswordType
import kz.albevo.authentication.presentation.BaseAuthActivity
import kz.albevo.kolesadesign.errorview.ErrorViewWithAction
import kz.albevo.sdk.util.extension.getColorCompat
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show
import org.koin.androidx.viewmodel.ext.android.stateViewModel

class ChangePasswordActivity : BaseAuthActivity(R.layout.activity_change_password) {

    /**
     * Both views are lateinit and assigned in initViews, so a handler that fired before initViews
     * would throw; onCreate keeps initViews first.
     */
    private lateinit var progressBar: ContentLoadingProgressBar

    private lateinit var errorView: ErrorViewWithAction

    /**
     * Obtained through Koin's stateViewModel, which gives the view model saved state for this
     * activity.
     */
    private val changePasswordViewModel: ChangePasswordViewModel by stateViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // FLAG_SECURE is set before super.onCreate, so the window is already marked secure when it
        // shows password entry; this blocks screenshots and display on non-secure screens.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        super.onCreate(savedInstanceState)
        initViews()
        observeLiveData()
        // Called after the observers are registered, so the handlers receive the progress, message
        // and navigation values that the start produces.
        changePasswordViewModel.onStart()
    }

    private fun initViews() {
        progressBar = findViewById(R.id.activity_change_password_progress)
        errorView = findViewById(R.id.activity_change_password_error_view)

        errorView.setBackgroundColor(getColorCompat(kz.albevo.kolesadesign.R.color.white_darker))
        errorView.setOnRetryButtonClickListener {
            errorView.gone()
            changePasswordViewModel.onStart()
        }
    }

    private fun observeLiveData() {
        changePasswordViewModel.progressLiveData.observe(this, ::handleProgress)
        changePasswordViewModel.messageLiveData.observeOnce(this, ::handleMessage)
        changePasswordViewModel.navigationLiveData.observeOnce(this, ::handleNavigation)
    }

    private fun handleProgress(isShow: Boolean) {
        // Uses GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        progressBar.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private fun handleMessage(message: String) {
        errorView.show()
        errorView.setErrorMessage(message)
    }

    private fun handleNavigation(navigation: ChangePasswordNavigation) {
        // Clears any earlier error before a screen is shown.
        errorView.gone()
        when (navigation) {
            is ChangePasswordNavigation.AuthByPassword -> openAuthByPasswordScreen(navigation.info)
            is ChangePasswordNavigation.AuthByCode -> openAuthBySmsScreen(navigation.phone)
            is ChangePasswordNavigation.SetupPassword -> openSetupPasswordScreen(navigation.type)
            // The code confirmation screen is opened by the code login fragment itself.
            is ChangePasswordNavigation.CodeConfirmation -> Unit
        }
    }

    private fun openAuthByPasswordScreen(info: GetInfoResult) {
        val fragment = ChangePasswordRouter().createAuthByPasswordFragment(info)
        // Uses add with no back stack entry, so each navigation puts a new fragment over any
        // fragment already in the container.
        supportFragmentManager.beginTransaction()
            .add(R.id.activity_change_password_container, fragment)
            .commit()
    }

    private fun openAuthBySmsScreen(phone: String) {
        val fragment = ChangePasswordRouter().createAuthByCodeFragment(phone)
        supportFragmentManager.beginTransaction()
            .add(R.id.activity_change_password_container, fragment)
            .commit()
    }

    private fun openSetupPasswordScreen(type: SetupPasswordType) {
        val fragment = ChangePasswordRouter().createSetupPasswordFragment(type)
        supportFragmentManager.beginTransaction()
            .add(R.id.activity_change_password_container, fragment)
            .commit()
    }
}
