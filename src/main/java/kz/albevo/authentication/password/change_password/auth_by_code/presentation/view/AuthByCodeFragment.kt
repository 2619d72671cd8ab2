/*
 * Shows the screen where the user requests a confirmation code while changing or recovering a
 * password, and hands every decision to AuthByCodeViewModel. onViewCreated binds the views, sets
 * up the toolbar, subscribes to the view model's LiveData streams and then calls onStart. Clicks
 * go to the view model, which replies with progress, title, message and navigation events. It can
 * also ask for a safety check whose listener results go back into the view model. A
 * CodeConfirmation event stacks the SMS confirmation fragment over this one.
 */
package kz.albevo.authentication.password.change_password.auth_by_code.presentation.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.core.widget.ContentLoadingProgressBar

import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.authentication.R
import kz.albevo.authentication.domain.model.SafetyTokenData
import kz.albevo.authentication.domain.model.SafetyType
import kz.albevo.authentication.password.change_password.auth_by_code.presentation.AuthByCodeViewModel
import kz.albevo.authentication.password.change_password.common.presentation.ChangePasswordRouter
import kz.albevo.authentication.password.change_password.common.presentation.model.ChangePasswordNavigation
import kz.albevo.authentication.password.change_password.common.presentation.view.BaseChangePasswordFragment
import kz.albevo.authentication.presentation.callback.SafetyCallback
import kz.albevo.authentication.presentation.callback.SafetyResultListener
import kz.albevo.authentication.presentation.smsconfirmationrouter.SmsConfirmationFragmentViewData
import kz.albevo.kolesadesign.buttons.RaisedButton
import kz.albevo.sdk.util.extension.view.hideKeyboard
import kz.albevo.sdk.util.extension.view.setHtmlText

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AuthByCodeFragment : BaseChangePasswordFragment(R.layout.fragment_auth_by_code) {

    private lateinit var progressBar: ContentLoadingProgressBar

    private lateinit var titleTextView: TextView

    private lateinit var nextButton: RaisedButton

    private lateinit var toolbar: Toolbar

    /**
     * Built lazily on first access, with the "phone" string and "is_forgot_password" flag from the
     * fragment arguments. requireArguments throws if no arguments bundle was set, and getString
     * yields null when "phone" is missing.
     */
    private val authByCodeViewModel: AuthByCodeViewModel by viewModel {
        parametersOf(
            requireArguments().getString("phone"),
            requireArguments().getBoolean("is_forgot_password")
        )
    }

    private val safetyCallback: SafetyCallback by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides any soft keyboard still open when this screen appears.
        view.hideKeyboard()
        initViews(view)
        configureToolbar(view)
        observeLiveData()
        // Runs last, after the lateinit views are assigned and observers attached, because the
        // handlers write to progressBar, titleTextView and toolbar and would throw if those were
        // not yet initialized.
        authByCodeViewModel.onStart()
    }

    /**
     * Инициализация вьюх.
     */
    private fun initViews(rootView: View) {
        progressBar = rootView.findViewById(R.id.fragment_auth_by_code_progress_bar)
        titleTextView = rootView.findViewById(R.id.fragment_auth_by_code_title)
        nextButton = rootView.findViewById(R.id.fragment_auth_by_code_next_button)
        // The plain click requests the code without a token. The token overload is called only
        // after a passed safety check, as shown in handleRunUserCheckSafety.
        nextButton.setOnClickListener {
            authByCodeViewModel.onGetCodeClicked()
        }
    }

    /**
     * Получаем и настраиваем тулбар.
     */
    private fun configureToolbar(rootView: View) {
        setHasOptionsMenu(true)
        toolbar = rootView.findViewById(R.id.layout_toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_auth_action_button_back)
        toolbar.setNavigationOnClickListener {
            // Back navigation is delegated to the activity, so it pops this fragment or finishes
            // the activity like the system back button.
            requireActivity().onBackPressed()
        }
    }

    private fun observeLiveData() {
        authByCodeViewModel.progressLiveData.observe(viewLifecycleOwner, ::handleProgress)
        // One-shot events (message, navigation, snackbar, safety request) use observeOnce, while
        // state such as progress and titles uses plain observe.
        authByCodeViewModel.messageLiveData.observeOnce(viewLifecycleOwner, ::handleMessage)
        authByCodeViewModel.navigationLiveData.observeOnce(viewLifecycleOwner, ::handleNavigation)
        authByCodeViewModel.snackBarLiveData.observeOnce(viewLifecycleOwner, ::handleSnackBar)
        authByCodeViewModel.titleLiveData.observe(viewLifecycleOwner, ::handleTitle)
        authByCodeViewModel.toolbarTitleLiveData.observe(viewLifecycleOwner, ::handleToolbarTitle)
        authByCodeViewModel.runUserCheckSafetyLiveData.observeOnce(
            viewLifecycleOwner, ::handleRunUserCheckSafety
        )
    }

    /**
     * Реагируем на события для показа прогрессбара.
     */
    private fun handleProgress(isShow: Boolean) {
        progressBar.isVisible = isShow
    }

    /**
     * Обрабатываем сообщение.
     */
    private fun handleMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    /**
     * Обрабатываем события навигации.
     */
    private fun handleNavigation(navigation: ChangePasswordNavigation) {
        // Only CodeConfirmation is acted on; every other navigation value is ignored on this
        // screen.
        when (navigation) {
            is ChangePasswordNavigation.CodeConfirmation -> {
                openSmsConfirmationScreen(navigation.viewData)
            }
            else -> {
            }
        }
    }

    /**
     * Открываем экран SMS-подтверждения.
     */
    private fun openSmsConfirmationScreen(viewData: SmsConfirmationFragmentViewData) {
        val fragment = ChangePasswordRouter().createCodeConfirmationFragment(
            fragmentViewData = viewData,
            isForgotPassword = viewData.isForgotPassword
        )
        // Uses the activity's fragment manager because the container belongs to the activity. add
        // keeps this screen underneath rather than replacing it, and addToBackStack(null) lets
        // back return here.
        requireActivity().supportFragmentManager
            .beginTransaction()
            .addToBackStack(null)
            .add(R.id.activity_change_password_container, fragment)
            .commit()
    }

    /**
     * Устанавливаем заголовок экрана.
     */
    private fun handleTitle(title: String) {
        // The title is rendered as HTML markup, not plain text.
        titleTextView.setHtmlText(title)
    }

    /**
     * Устанавливаем заголовок тулбара.
     */
    private fun handleToolbarTitle(title: String) {
        toolbar.title = title
    }

    /**
     * Логика запуска проверки на робота.
     */
    private fun handleRunUserCheckSafety(safetyType: SafetyType) {
        // Each listener callback maps to exactly one view model call, so the view model decides
        // what the user sees after the check.
        safetyCallback.detectUser(requireActivity(), safetyType,
            listener = object : SafetyResultListener {
                override fun onVerificationStart(safetyType: SafetyType) {
                    authByCodeViewModel.onVerificationStart(safetyType)
                }

                override fun onVerificationSuccess(token: SafetyTokenData) {
                    // On success, the code request is repeated, this time carrying the safety
                    // token.
                    authByCodeViewModel.onGetCodeClicked(token)
                }

                // Cancelling makes no view model call and leaves the screen as it is.
                override fun onVerificationCanceled() {
                }

                override fun onConnectionFailed() {
                    authByCodeViewModel.onConnectionVerificationFailed()
                }

                override fun onHiddenCheckVerificationFailed() {
                    authByCodeViewModel.onHiddenCheckVerificationFailed()
                }

                override fun onRecaptchaVerificationFailed() {
                    authByCodeViewModel.onRecaptchaVerificationFailed()
                }
            })
    }
}
