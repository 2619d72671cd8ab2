/*
 * Runs the About screen. It binds the buttons, hides the account-removal row when the user is not
 * logged in, and prints a fixed version line. Each click goes to AboutViewModel, which picks an
 * AboutAppNavigation value. That value comes back through navigationLiveData, and handleNavigation
 * turns it into a plain activity start, a launch for result, or the NPS bottom dialog. The auth
 * and care-service screens report back through two result launchers, whose callbacks either notify
 * the view model or open a conversation.
 */
package kz.dalbebex.settings.about.presentation

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import kz.albevo.account.remove.presentation.AccountRemoveRouter
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.authentication.presentation.AuthRouter
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.albevo.message.conversation.presentation.LoadCareServiceRouter
import kz.albevo.network.extension.isLoggedIn
import kz.albevo.network.model.Auth
import kz.albevo.nps.presentation.NpsAppReviewHandler
import kz.albevo.nps.presentation.bottomdialog.NpsBottomDialog
import kz.albevo.sdk.util.extension.registerStartActivityForResult
import kz.albevo.sdk.util.extension.view.setVisible
import kz.dalbebex.R
import kz.dalbebex.nps.presentation.NpsViewController
import kz.dalbebex.nps.presentation.start
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.web.WebRouter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AboutFragment : BaseDalbebexFragment(R.layout.fragment_about), View.OnClickListener {

    private val webRouter: WebRouter by inject()
    private val accountRemoveRouter: AccountRemoveRouter by inject()
    private val loadCareServiceRouter: LoadCareServiceRouter by inject()
    private val conversationRouter: ConversationRouter by inject()
    private val authRouter: AuthRouter by inject()
    /**
     * Both launchers are field initializers, so they are registered when the fragment is
     * constructed, before any view exists or any click can launch them.
     */
    private val loadCareServiceActivityLauncher: ActivityResultLauncher<Intent> =
        registerStartActivityForResult(::handleCareServiceConversationResult)
    private val authActivityLauncher: ActivityResultLauncher<Intent> =
        registerStartActivityForResult(::handleAuthResult)
    private val viewModel: AboutViewModel by viewModel()
    /**
     * The "aboutApp" Koin parameter matches the dialogPageName passed in openNpsBottomDialog, so
     * the controller and the dialog are tagged with the same page.
     */
    private val npsViewController: NpsViewController by inject { parametersOf("aboutApp") }
    private val npsAppReviewHandler: NpsAppReviewHandler by inject()
    private val auth: Auth by inject()

    private lateinit var readTermsButton: Button
    private lateinit var readAgreementButton: Button
    private lateinit var rateAppButton: Button
    private lateinit var reportBugButton: Button
    private lateinit var careServiceView: View
    private lateinit var accountRemoveButton: Button
    private lateinit var npsBottomDialog: NpsBottomDialog
    private lateinit var betaTestButton: Button

    /**
     * The order matters: setUpListeners and observeViewModel both touch lateinit views, so
     * initViews must run first or an UninitializedPropertyAccessException is thrown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setUpListeners()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attach in openNpsBottomDialog, but it runs on every view teardown, even when
        // the dialog was never opened.
        npsAppReviewHandler.detach()
    }

    /**
     * One handler serves all seven registered views by matching their ids. A null view or an
     * unknown id matches no branch and is ignored. The fragment only forwards the click, and the
     * view model decides what happens next.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            careServiceView.id -> viewModel.onOpenCareServiceConversationClick()
            readTermsButton.id -> viewModel.onReadTermsButtonClick()
            readAgreementButton.id -> viewModel.onReadAgreementButtonClick()
            rateAppButton.id -> viewModel.onRateAppButtonClick()
            reportBugButton.id -> viewModel.onReportBugButtonClick()
            accountRemoveButton.id -> viewModel.onAccountRemoveButtonClick()
            betaTestButton.id -> viewModel.onBetaTestButtonClick()
        }
    }

    private fun initViews(view: View) {
        actionBar.setTitle(R.string.about)
        readTermsButton = view.findViewById(R.id.fragment_about_read_terms_button)
        readAgreementButton = view.findViewById(R.id.fragment_about_agreement_button)
        rateAppButton = view.findViewById(R.id.fragment_about_rate_button)
        reportBugButton = view.findViewById(R.id.fragment_about_report_bug_button)
        careServiceView = view.findViewById(R.id.fragment_about_care_service_button)
        accountRemoveButton = view.findViewById(R.id.fragment_about_account_remove_button)
        npsBottomDialog = view.findViewById(R.id.fragment_about_nps_bottom_dialog)
        betaTestButton = view.findViewById(R.id.fragment_about_beta_test_button)

        // Login state is read once, when the view is created, so a successful sign-in through
        // handleAuthResult does not change the removal row's visibility while this view lives.
        val isLoggedIn = auth.isLoggedIn()
        accountRemoveButton.setVisible(isLoggedIn)
        view.findViewById<View>(R.id.fragment_about_account_remove_divider_bottom)
            .setVisible(isLoggedIn)

        // Version name and version code of this build
        view.findViewById<TextView>(R.id.fragment_about_version_title).text =
            String
                .format(
                    getString(R.string.fragment_about_version_format_with_code),
                    "23.10.25",
                    294
                )
    }

    private fun setUpListeners() {
        readTermsButton.setOnClickListener(this)
        readAgreementButton.setOnClickListener(this)
        rateAppButton.setOnClickListener(this)
        reportBugButton.setOnClickListener(this)
        careServiceView.setOnClickListener(this)
        accountRemoveButton.setOnClickListener(this)
        betaTestButton.setOnClickListener(this)
    }

    private fun observeViewModel() {
        // Navigation goes through observeOnce, but beta availability uses a plain observe, so the
        // beta button follows every emitted value.
        viewModel.navigationLiveData.observeOnce(viewLifecycleOwner, ::handleNavigation)
        viewModel.betaTestAvailableLiveData.observe(viewLifecycleOwner) { betaTestAvailable ->
            betaTestButton.setVisible(betaTestAvailable)
        }
    }

    /**
     * The two web destinations use different router calls: documentation uses createIntent with a
     * false flag, and the beta page uses createIntentWithUrl.
     */
    private fun handleNavigation(navigation: AboutAppNavigation) {
        when (navigation) {
            is AboutAppNavigation.OpenAccountRemoveScreen -> openAccountRemoveScreen()
            is AboutAppNavigation.OpenDocumentationScreen -> {
                openDocumentationScreen(navigation.url, navigation.screenTitle)
            }
            is AboutAppNavigation.OpenRateAppDialog -> openNpsBottomDialog()
            is AboutAppNavigation.OpenCareServiceConversation -> openCareServiceConversation()
            is AboutAppNavigation.OpenAuthScreen -> openAuthScreen()
            is AboutAppNavigation.OpenBetaTestScreen ->
                openWebPage(navigation.url, navigation.screenTitle)
        }
    }

    private fun handleAuthResult(activityResult: ActivityResult) {
        // Any result other than RESULT_OK, such as the user backing out of sign-in, is dropped, so
        // only success reaches viewModel.onAuthSuccess.
        if (activityResult.resultCode != RESULT_OK) {
            return
        }

        viewModel.onAuthSuccess()
    }

    private fun handleCareServiceConversationResult(activityResult: ActivityResult) {
        if (activityResult.resultCode != RESULT_OK) {
            return
        }

        // A result without extras does nothing. If extras exist, any reported exception is handled
        // first, and the conversation is opened only when an id is present.
        activityResult.data?.extras?.let { bundle ->
            (bundle.getSerializable("key_care_service_exception") as? Exception)
                ?.let { error -> handleException(error) }
            // The containsKey check is needed because Bundle.getLong returns 0 for a missing key.
            // Without it, a result carrying only an exception would open conversation 0 right
            // after handleException.
            if (!bundle.containsKey("key_care_service_id")) return@let
            openConversation(
                conversationThreadId = bundle.getLong("key_care_service_id")
            )
        }
    }

    private fun openCareServiceConversation() {
        // The loader is launched for result so that its outcome, an exception, a thread id, or
        // both, comes back to handleCareServiceConversationResult, which opens the conversation
        // itself.
        val intent = loadCareServiceRouter.createIntent(requireContext(), MessageSource.AboutApp)
        loadCareServiceActivityLauncher.launch(intent)
    }

    /**
     * Started without a result launcher, so nothing returns here when the conversation closes.
     */
    private fun openConversation(conversationThreadId: Long) {
        startActivity(
            conversationRouter.createIntent(
                requireContext(),
                conversationThreadId,
                MessageSource.AboutApp
            )
        )
    }

    private fun openAuthScreen() {
        val intent = authRouter.createIntent(requireContext())
        authActivityLauncher.launch(intent)
    }

    private fun openDocumentationScreen(url: String, screenTitle: String) {
        startActivity(
            webRouter.createIntent(requireContext(), url, screenTitle, false)
        )
    }

    private fun openAccountRemoveScreen() {
        startActivity(accountRemoveRouter.createIntent(requireContext()))
    }

    private fun openNpsBottomDialog() {
        npsBottomDialog.setNpsViewListener(npsViewController)
        // requireActivity throws if the fragment is detached. The handler and both listeners are
        // set before start, so the dialog has them from its first page.
        npsAppReviewHandler.attach(requireActivity())
        npsBottomDialog.setInAppReviewListener(npsAppReviewHandler)
        npsBottomDialog.start(dialogPageName = "aboutApp")
    }

    private fun openWebPage(url: String, title: String) {
        // Unlike the other open methods, which call requireContext and throw when the fragment is
        // detached, this one reads the nullable context and does nothing in that case.
        context?.let { context ->
            val intent = webRouter.createIntentWithUrl(
                context,
                url = url,
                title = title
            )
            startActivity(intent)
        }
    }
}
