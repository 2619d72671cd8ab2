/*
 * Shows a server-described sales component for one advert and runs its payment. onCreate checks
 * the intent and reads the advert id, the service and an optional status. It wires observers of
 * SalesViewModel and PaymentServiceViewModel, then asks SalesViewModel for the component. The
 * loaded model is rendered into componentLayout and its logging attributes are sent as screen
 * analytics. Actions inside the component come back through performAction, an authorisation result
 * starts the payment through the facade, and payment success is forwarded to SalesViewModel.
 */
package kz.dalbebex.payment.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.FragmentManager
import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.actions.BffActionRegistry
import kz.albevo.bff.actions.BffAnalyticsLogger
import kz.albevo.bff.actions.sources.DefaultBffActionContext
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentRenderer
import kz.albevo.bff.ui.BffComponentModelLayout
import kz.albevo.bff.utilities.BffIdentifier
import kz.albevo.sdk.util.extension.requireStringExtra
import kz.dalbebex.R
import kz.dalbebex.analytics.domain.SalesAnalyticsScreen
import kz.dalbebex.includes.Helper
import kz.dalbebex.payment.model.PaymentProgress
import kz.dalbebex.payment.model.SuccessPaymentData
import kz.dalbebex.payment.viewmodel.PaymentServiceViewModel
import kz.dalbebex.payment.viewmodel.SalesViewModel
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.PreferenceUtils
import kz.dalbebex.utils.observeNonNull
import kz.dalbebex.utils.observeNullable
import kz.dalbebex.utils.showSnackbar
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Keys for the sales screen's arguments and its logging map; KEY_EVENT_SCREEN matches the
 * event_screen query built in SalesScreenRouter.
 */
private const val ADVERT_ID          = "advert_id"

private const val DDM_IDENTIFIER     = "ddm"

/**
 * Used both as the key of the view entry inside the logging map and as the identifier passed to
 * the analytics logger.
 */
private const val LOGGER_VIEW_IDENTIFIER = "logger:view"

private const val SERVICE            = "service"

private const val STATUS             = "status"

private const val KEY_EVENT_SCREEN   = "event_screen"

private const val LOGGING_KEY        = "logging"

class SalesScreenActivity : BaseDalbebexFragmentActivity(), BffActionPerformer {

    /**
     * Resolved from the activity's Koin scope when the activity is constructed, not lazily like
     * the injected fields below.
     */
    private val paymentScreenFacade: PaymentScreenFacade = getKoinScope().get<PaymentScreenFacade>()
    /**
     * Created with the event_screen extra as its parameter, which may be null.
     */
    private val salesViewModel by viewModel<SalesViewModel> { parametersOf(source) }
    private val paymentServiceViewModel by viewModel<PaymentServiceViewModel>()

    private val actionRegistry by inject<BffActionRegistry>()
    private val componentRenderer by inject<BffComponentRenderer>()
    private val analyticsLogger by inject<BffAnalyticsLogger>()

    private val source by lazy {
        intent.getStringExtra(EXTRA_SOURCE)
    }
    private lateinit var componentLayout: BffComponentModelLayout

    private companion object {
        private const val EXTRA_ADVERT_ID = "advert_id"
        private const val EXTRA_SERVICE = "service"
        private const val EXTRA_STATUS = "status"
        private const val EXTRA_SOURCE = "event_screen"

        /**
         * onActivityResult reacts only to this request code together with RESULT_OK.
         */
        private const val REQUEST_CODE_AUTHORISATION = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sales_screen)
        val actionBar: ActionBar = initToolbar(R.id.layout_frame_component_model_toolbar, false)
        actionBar.setDisplayHomeAsUpEnabled(true)
        setActionBarTitle(R.string.activity_sales_screen_sell_faster)

        // Fails fast with IllegalArgumentException when the advert id or service extra is absent;
        // status is optional and becomes an empty string.
        intent.validateActivity()
        val advertId = intent.getAdvertId()
        val service = intent.getService()
        val status = intent.getStatus()

        componentLayout = findViewById(R.id.activity_sales_screen_component_layout)
        salesViewModel.serviceComponentLoadLiveData.observeNonNull(this, ::onServiceComponentLoaded)
        salesViewModel.serviceComponentLoadErrorMessageLiveData.observeNullable(this, ::onComponentLoadErrorMessage)
        salesViewModel.isLoadingData.observeNonNull(this, ::onProgress)
        salesViewModel.closeWindowLiveData.observe(this, ::onCloseWindow)

        paymentServiceViewModel.authorizationResultLiveData.observeNonNull(this, ::onAuthorisationResult)
        paymentServiceViewModel.paymentSuccessLiveData.observeNonNull(this, ::onPaymentSuccess)
        paymentServiceViewModel.paymentErrorMessageLiveData.observeNonNull(this, ::onErrorPaymentMessage)
        paymentServiceViewModel.paymentInProgressLiveData.observe(this, ::onPaymentProgress)
        paymentServiceViewModel.paymentCardErrorMessageLiveData.observe(this, EventObserver(::onErrorPaymentCardMessage))

        // Requested only after all observers are attached.
        salesViewModel.onNeedServiceComponent(advertId, service, status)
    }

    /**
     * With fragments on the back stack, back pops all of them and closes the activity at once
     * instead of returning to the component.
     */
    override fun onBackPressed() {
        with(supportFragmentManager) {
            if (backStackEntryCount == 0) {
                super.onBackPressed()
            } else {
                popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                finish()
            }
        }
    }

    /**
     * Looks the action up by identifier and runs it with a context carrying the custom data, the
     * model, this activity and the component; an identifier with no action yields false.
     */
    override fun performAction(
            identifier: BffIdentifier,
            componentModel: BffComponentModel?,
            customData: Map<String, Any>?,
            component: BffComponent?,
            actionListener: BffActionListener?
    ): Boolean {
        val action = actionRegistry.createCustomActionForIdentifier(identifier)

        val actionContext = DefaultBffActionContext(
                customData,
                componentModel,
                this,
                component,
                null
        )

        return action?.performWithContext(actionContext, actionListener) ?: false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other codes, or a result that is not RESULT_OK, only reach super. On success the login
        // state is read from preferences, not from data.
        if (requestCode == REQUEST_CODE_AUTHORISATION && resultCode == Activity.RESULT_OK) {
            val isAuthorized = PreferenceUtils.isLoggedIn(this)
            paymentServiceViewModel.onUserAuthorisation(isAuthorized)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The rendered view is appended to the layout before screen analytics are sent from the
     * model's attributes.
     */
    private fun onServiceComponentLoaded(serviceComponent: BffComponentModel) {
        val component = componentRenderer.renderComponent(
                serviceComponent,
                componentLayout.view,
                this,
                this,
                1
        )

        componentLayout.view.addView(component.view)
        sendScreenAnalytics(serviceComponent.attributes)
    }

    override fun getAnalyticsScreen(): AnalyticsScreen = SalesAnalyticsScreen

    /**
     * Null messages from observeNullable are ignored.
     */
    private fun onComponentLoadErrorMessage(message: String?) {
        if (message == null) return

        componentLayout.view.showSnackbar(message)
    }

    private fun onProgress(isProgress: Boolean) {
        componentLayout.progressBar.visibility = if (isProgress) View.VISIBLE else View.GONE
    }

    /**
     * Payment progress uses the top progress bar, separate from the loading bar driven by
     * onProgress.
     */
    private fun onPaymentProgress(progress: PaymentProgress) {
        componentLayout.topProgressBar.visibility = if (progress.isInProgress) View.VISIBLE else View.GONE
    }

    /**
     * Starts the flow with this activity's own view model and the reported login state.
     */
    private fun onAuthorisationResult(isAuthorised: Boolean) {
        paymentScreenFacade.startPayment(this, paymentServiceViewModel, isAuthorised)
    }

    private fun onPaymentSuccess(data: SuccessPaymentData) {
        salesViewModel.onPaymentSuccess(data)
    }

    private fun onCloseWindow(mustClose: Boolean) {
        if (mustClose) {
            finish()
        }
    }

    private fun onErrorPaymentMessage(@StringRes error: Int) {
        showPaymentResultMessage(getString(error), isError = true)
    }

    private fun onErrorPaymentCardMessage(error: String) {
        Helper.showLongSnackbar(componentLayout.view, error)
    }

    /**
     * The advert id is read as a string extra, not a number.
     */
    private fun Intent.getAdvertId() = requireStringExtra(EXTRA_ADVERT_ID)

    private fun Intent.getService(): String = requireStringExtra(EXTRA_SERVICE)

    private fun Intent.getStatus(): String = getStringExtra(EXTRA_STATUS) ?: ""

    private fun Intent.validateActivity() {
        require(hasExtra(EXTRA_ADVERT_ID) && hasExtra(EXTRA_SERVICE)) {
            "Call createIntent to pass valid arguments"
        }
    }

    private fun showPaymentResultMessage(
        message: String,
        isError: Boolean = false
    ) {
        showLongSnackbarMessage(message)
    }

    /**
     * Adds the screen source to the ddm values in place, then logs the whole logging map. For
     * example, attributes {logging: {logger:view: {ddm: {}}}} with source main make ddm hold
     * event_screen = main before logging. No logging map means nothing is logged; a blank source
     * or a missing ddm map still logs, only without the key.
     */
    @Suppress("UNCHECKED_CAST")
    private fun sendScreenAnalytics(
        attributes: Map<String, Any?>?
    ) {
        val loggingAttributes = attributes?.get(LOGGING_KEY) as? Map<String, Any?>
            ?: return

        val loggerAttributes = loggingAttributes[LOGGER_VIEW_IDENTIFIER] as? Map<String, Any?>
        loggerAttributes
            ?.get(DDM_IDENTIFIER)
            ?.let { it as? MutableMap<String, Any?> }
            ?.also { ddmValues ->
                val source = intent.getStringExtra(EXTRA_SOURCE)
                if (source.isNullOrBlank().not()) {
                    ddmValues[KEY_EVENT_SCREEN] = source
                }
            }

        analyticsLogger.logAction(loggingAttributes, BffIdentifier(LOGGER_VIEW_IDENTIFIER))
    }
}
