/*
 * Shows the about-app Compose screen and carries out the navigation events its view model emits.
 * UI state from the view model's live data is turned into Compose state, and screen clicks go back
 * to the view model as controller calls. The view model answers with AboutAppNavigation values,
 * which handleNavigation turns into activity launches or the NPS bottom dialog. Two result
 * launchers feed auth success and care-service results back in. The NPS dialog reference exists
 * only after the Compose screen reports it, so a rate request that comes earlier does nothing.
 */
package kz.dalbebex.settings.aboutapp.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import kz.albevo.account.remove.presentation.AccountRemoveRouter
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.authentication.presentation.AuthRouter
import kz.albevo.compose.kolesadesign.theme.TorvilioMaterialTheme
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.albevo.message.conversation.presentation.LoadCareServiceRouter
import kz.albevo.nps.presentation.NpsAppReviewHandler
import kz.albevo.nps.presentation.bottomdialog.NpsBottomDialog
import kz.albevo.sdk.util.extension.registerStartActivityForResult
import kz.dalbebex.R
import kz.dalbebex.nps.presentation.NpsViewController
import kz.dalbebex.nps.presentation.start
import kz.dalbebex.settings.about.presentation.AboutAppNavigation
import kz.dalbebex.settings.aboutapp.presentation.model.AboutAppUIState
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.web.WebRouter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AboutAppFragment : BaseDalbebexFragment() {

    private val viewModel by viewModel<AboutAppViewModel>()
    /**
     * Both contract views, this one and the controller below, resolve to the same view model
     * instance, which splits the read side from the command side.
     */
    private val liveDataProvider: AboutAppContract.AboutAppLiveDataProvider by lazy { viewModel }
    private val controller: AboutAppContract.AboutAppController by lazy { viewModel }
    /**
     * FEATURE is passed as the NPS controller's parameter, and the same string is used as the
     * dialog page name in openNpsBottomDialog.
     */
    private val npsViewController: NpsViewController by inject { parametersOf(FEATURE) }

    private val npsAppReviewHandler: NpsAppReviewHandler by inject()

    // Provided by the compose screen once the dialog is created
    private var npsBottomDialog: NpsBottomDialog? = null

    private val webRouter: WebRouter by inject()
    private val accountRemoveRouter: AccountRemoveRouter by inject()
    private val loadCareServiceRouter: LoadCareServiceRouter by inject()
    private val conversationRouter: ConversationRouter by inject()
    private val authRouter: AuthRouter by inject()

    /**
     * Registered when the fragment is constructed, as a field initializer, so the callback exists
     * before openCareServiceConversation launches anything.
     */
    private val loadCareServiceActivityLauncher: ActivityResultLauncher<Intent> =
        registerStartActivityForResult { activityResult ->
            handleCareServiceConversationResult(activityResult)
        }

    private val authActivityLauncher: ActivityResultLauncher<Intent> =
        registerStartActivityForResult { activityResult ->
            handleAuthResult(activityResult)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = setContent {
        // Until the live data holds a value, the screen renders AboutAppUIState.empty.
        val uiState by liveDataProvider.uiStateLiveData.observeAsState(AboutAppUIState.empty)

        TorvilioMaterialTheme {
            AboutAppScreen(
                uiState,
                onNpsInflated = { npsBottomDialog = it },
                onActionClick = {
                    controller.handleActionClick(it)
                },
                onCareServiceClick = {
                    controller.onOpenCareServiceConversationClick()
                }
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle()
        // Runs here rather than in onCreate because the observer is bound to viewLifecycleOwner,
        // which exists only once the view does.
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the review handler in step with the view, since openNpsBottomDialog sets it as
        // the dialog's in-app review listener.
        npsAppReviewHandler.detach()
    }

    private fun setToolbarTitle() {
        // The title is set only when the host is an AppCompatActivity that has a support action
        // bar. Otherwise nothing happens.
        val activity = activity as? AppCompatActivity ?: return
        activity.supportActionBar?.setTitle(getString(R.string.about))
    }

    private fun observeViewModel() {
        liveDataProvider.navigationLiveData.observeOnce(viewLifecycleOwner) { navigation ->
            handleNavigation(navigation)
        }
    }

    private fun handleNavigation(navigation: AboutAppNavigation) {
        // Documentation and beta-test pages both open a web screen. They use different WebRouter
        // methods, and only the documentation call passes the extra false argument.
        when (navigation) {
            is AboutAppNavigation.OpenAccountRemoveScreen -> {
                openAccountRemoveScreen()
            }
            is AboutAppNavigation.OpenDocumentationScreen -> {
                openDocumentationScreen(navigation.url, navigation.screenTitle)
            }
            is AboutAppNavigation.OpenRateAppDialog -> {
                openNpsBottomDialog()
            }
            is AboutAppNavigation.OpenCareServiceConversation -> {
                openCareServiceConversation()
            }
            is AboutAppNavigation.OpenAuthScreen -> {
                openAuthScreen()
            }
            is AboutAppNavigation.OpenBetaTestScreen -> {
                openWebPage(navigation.url, navigation.screenTitle)
            }
        }
    }

    private fun handleAuthResult(activityResult: ActivityResult) {
        // A cancelled or failed login leaves the view model untouched. Only RESULT_OK reaches
        // onAuthSuccess.
        if (activityResult.resultCode != Activity.RESULT_OK) {
            return
        }

        controller.onAuthSuccess()
    }

    private fun handleCareServiceConversationResult(activityResult: ActivityResult) {
        if (activityResult.resultCode != Activity.RESULT_OK) {
            return
        }

        // A result with no data intent or no extras ends here without opening anything.
        val intent = activityResult.data ?: return
        val bundle = intent.extras ?: return
        // A failure is reported through a serialized exception extra; it is handled here and no
        // conversation is opened.
        val exception = bundle.getSerializable("key_care_service_exception")
        if (exception is Exception) {
            handleException(exception)
            return
        }

        // Bundle.getLong returns 0 when the key is absent, so a result without an id opens thread
        // 0.
        val conversationId = bundle.getLong("key_care_service_id")
        openConversation(conversationId)
    }

    private fun openConversation(threadId: Long) {
        startActivity(
            conversationRouter.createIntent(requireContext(), threadId, MessageSource.AboutApp)
        )
    }

    private fun openAccountRemoveScreen() {
        val context = requireContext()
        val intent = accountRemoveRouter.createIntent(context)
        startActivity(intent)
    }

    private fun openDocumentationScreen(url: String, screenTitle: String) {
        val context = requireContext()
        val intent = webRouter.createIntent(context, url, screenTitle, false)
        startActivity(intent)
    }

    private fun openNpsBottomDialog() {
        // If the Compose screen has not yet reported the dialog, the rate request is dropped.
        val dialog = npsBottomDialog ?: return
        // The NPS listener, the host activity and the review listener are attached on every open,
        // before start is called.
        dialog.apply {
            setNpsViewListener(npsViewController)
            attach(requireActivity())
            setInAppReviewListener(npsAppReviewHandler)
        }.start(dialogPageName = FEATURE)
    }

    private fun openCareServiceConversation() {
        val context = requireContext()
        val intent = loadCareServiceRouter.createIntent(context, MessageSource.AboutApp)
        // Launched through the result launcher so that the outcome returns to
        // handleCareServiceConversationResult.
        loadCareServiceActivityLauncher.launch(intent)
    }

    private fun openAuthScreen() {
        val context = requireContext()
        val intent = authRouter.createIntent(context)
        // Launched through the result launcher so that a successful login comes back to
        // handleAuthResult.
        authActivityLauncher.launch(intent)
    }

    private fun openWebPage(url: String, title: String) {
        startActivity(webRouter.createIntentWithUrl(requireContext(), url, title))
    }

    companion object {

        private const val FEATURE = "aboutApp"
    }
}
