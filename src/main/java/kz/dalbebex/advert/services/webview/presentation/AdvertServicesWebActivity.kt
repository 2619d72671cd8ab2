/*
 * Shows an advert's promotion page in a web view and turns what happens on that page into payment,
 * a success screen or an exit through a deeplink. Input comes from the intent, either as
 * parcelable view data or as separate string extras, and is passed to the view model's onStart.
 * The view model then publishes a PromotionRequest, and its url and headers are loaded into the
 * web view wrapper. The web client reports page load progress back through the callback interface,
 * and a JavaScript interface object built with the view model carries page events into it.
 * packageShowMode must be set before the toolbar is built, because the title text, gravity, size
 * and padding are all chosen from it.
 */
package kz.dalbebex.advert.services.webview.presentation

import android.content.Intent
import android.content.res.AssetManager
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import kz.albevo.analytics.core.presentation.AppLaunchAnalyticsLogger
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.bff.utilities.ProgressState
import kz.albevo.custom_snack_bar.customSnackBar
import kz.albevo.custom_snack_bar.extension.icon
import kz.albevo.custom_snack_bar.extension.title
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.webview_utils.presentation.WebViewWrapper
import kz.dalbebex.R
import kz.dalbebex.advert.services.result.presentation.model.AdvertServicesResultViewData
import kz.dalbebex.advert.services.result.presentation.router.AdvertServicesResultRouter
import kz.dalbebex.advert.services.webview.domain.model.PromotionRequest
import kz.dalbebex.advert.services.webview.presentation.model.AdvertLoadingState
import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kz.dalbebex.api.response.PackageShowMode
import kz.dalbebex.api.response.PackageShowMode.ARCHIVE_EDIT
import kz.dalbebex.api.response.PackageShowMode.CREATE
import kz.dalbebex.api.response.PackageShowMode.EDIT
import kz.dalbebex.api.response.PackageShowMode.RE
import kz.dalbebex.api.response.PackageShowMode.RESTORE
import kz.dalbebex.includes.Helper
import kz.dalbebex.payment.model.SuccessPaymentData
import kz.dalbebex.payment.viewmodel.PaymentServiceViewModel
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.observeNonNull
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible

import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Implements the web client callback so that the injected client, which receives this activity as
 * its parameter, can drive the page spinner and report load results.
 */
class AdvertServicesWebActivity : BaseDalbebexFragmentActivity(), AdvertServicesWebClientCallback {

    private val advertServicesWebViewModel: AdvertServicesWebViewModel by viewModel()
    private val paymentServiceViewModel: PaymentServiceViewModel by viewModel()
    private val advertServicesResultRouter: AdvertServicesResultRouter by inject()
    /**
     * Koin's inject is lazy, so this object is first created in setupWebView, with the view model
     * instance as its constructor parameter.
     */
    private val advertServicesWebJsCallback: AdvertServicesWebJsCallback by inject { parametersOf(advertServicesWebViewModel) }
    private val advertServicesWebClient: AdvertServicesWebClient by inject { parametersOf(this) }
    /**
     * Unlike the lazy delegates above, this is resolved from the Koin scope as soon as the
     * activity is constructed.
     */
    private val appLaunchAnalyticsLogger = getKoinScope().get<AppLaunchAnalyticsLogger>()
    private lateinit var progressBar: ProgressBar
    private lateinit var advertLoadingProgressBar: ProgressBar
    private lateinit var parentView: ConstraintLayout
    private lateinit var webViewWrapper: WebViewWrapper
    private lateinit var packageShowMode: PackageShowMode
    /**
     * Defaults to false when the extra is absent; it decides whether a result finishes this
     * activity and is also passed to onStart and to the result router.
     */
    private val isFromMessages by lazy {
        intent.getBooleanExtra("isFromMessages", false)
    }

    // Assets are taken from the current resources.
    override fun getAssets(): AssetManager = resources.assets

    /**
     * The order matters: packageShowMode is a lateinit read by the toolbar code, and
     * webViewWrapper is a lateinit read by setupWebView, so each must be assigned before it is
     * used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advert_services_web)
        // When no parcelable data was sent, the data is rebuilt from plain string extras, as a
        // deeplink delivers them.
        val advertServicesViewData = intent.getParcelableExtra<AdvertServicesViewData>("advert_services_view_data")
            ?: createAdvertServicesViewDataFromDeeplink()
        val advertId = advertServicesViewData.advertId
        val packageShowModeString = advertServicesViewData.packageShowMode
        val status = advertServicesViewData.status
        val source = advertServicesViewData.source
        // For example, "edit_archive" maps to ARCHIVE_EDIT, while an empty or unknown string maps
        // to CREATE.
        packageShowMode = packageShowModeString.getPackageShowMode()

        initToolbar(R.id.activity_advert_services_web_toolbar)
        initViews()
        setupWebView()
        observeViewModel()
        // The view model receives the raw mode string, not the mapped enum.
        advertServicesWebViewModel.onStart(advertId, packageShowModeString, status, source, isFromMessages)
        showMessage(packageShowMode)

        appLaunchAnalyticsLogger.handleEvent(savedInstanceState)
    }

    /**
     * Lets the view model react whenever the activity returns from the stopped state.
     */
    override fun onRestart() {
        super.onRestart()
        advertServicesWebViewModel.onRestart()
    }

    /**
     * super is not called, so the back press does not close the activity by itself; what happens
     * next is decided by onFreeAdvertSubmit in the view model.
     */
    override fun onBackPressed() {
        advertServicesWebViewModel.onFreeAdvertSubmit()
    }

    override fun onPageLoadStarted() {
        setLoading(ProgressState.Loading)
    }

    override fun onPageLoaded() {
        setLoading(ProgressState.Done)
        advertServicesWebViewModel.onPageLoaded()
    }

    /**
     * A failed page load hides the spinner and takes the same free-submit path as a back press.
     */
    override fun onPageLoadFailed() {
        setLoading(ProgressState.Done)
        advertServicesWebViewModel.onFreeAdvertSubmit()
    }

    /**
     * settings is nullable, so these flags are silently skipped when it is null; page scripts
     * reach the callback object through the name androidCallbackHandler.
     */
    private fun setupWebView() {
        webViewWrapper.settings?.javaScriptEnabled = true
        webViewWrapper.settings?.domStorageEnabled = true
        webViewWrapper.settings?.javaScriptCanOpenWindowsAutomatically = true
        webViewWrapper.webViewClient = advertServicesWebClient
        webViewWrapper.addJavascriptInterface(advertServicesWebJsCallback, "androidCallbackHandler")
    }

    private fun observeViewModel() {
        with(advertServicesWebViewModel) {
            promotionRequestLiveData.observeNonNull(this@AdvertServicesWebActivity, ::onPromotionRequest)
            advertLoadingStateLiveData.observeNonNull(this@AdvertServicesWebActivity, ::onAdvertLoaded)
            promotionPaymentNavigationLiveData.observeNonNull(this@AdvertServicesWebActivity, ::onPromotionPaymentEvent)
            advertServicesResultViewDataLiveData.observeNonNull(this@AdvertServicesWebActivity, ::handleAdvertServicesResultViewData)
            updateLiveData.observe(this@AdvertServicesWebActivity, EventObserver { onUpdate() })
            skipSuccessScreenEvent.observe(this@AdvertServicesWebActivity, EventObserver { skipSuccessScreen() })

            // These two streams use observeOnce, unlike the observers above.
            jsEventLiveData.observeOnce(this@AdvertServicesWebActivity, ::onJsEventReceived)
            finishLiveData.observeOnce(this@AdvertServicesWebActivity){
                finish()
            }
        }

        // Card errors from the payment view model are shown as a long snackbar on the root layout.
        paymentServiceViewModel.paymentCardErrorMessageLiveData.observe(this, EventObserver(::onErrorPaymentCardMessage))
    }

    /**
     * recreate runs onCreate again, which re-reads the intent and calls onStart a second time.
     */
    private fun onUpdate() {
        recreate()
    }

    private fun onPromotionRequest(promotionRequest: PromotionRequest) {
        loadWebView(promotionRequest)
    }

    private fun loadWebView(promotionRequest: PromotionRequest) {
        webViewWrapper.loadUrl(url = promotionRequest.url, additionalHttpHeaders = promotionRequest.headers.headers)
    }

    private fun onPromotionPaymentEvent(promotionPaymentNavigation: PromotionPaymentNavigation) {
        when (promotionPaymentNavigation) {
            is PromotionPaymentNavigation.AdvertSubmitSuccess -> {
                advertServicesWebViewModel.onFreeSubmitClick()
            }
            is PromotionPaymentNavigation.StartPayment -> {
                // The payment success observer is registered before onPackageClick starts the
                // payment, so the success event can reach onPaymentSuccess.
                observePaymentServiceViewModel()
                advertServicesWebViewModel.onPackageClick(this, promotionPaymentNavigation.promotionPaymentPayload)
            }
        }
    }

    private fun handleAdvertServicesResultViewData(advertServicesResultViewData: AdvertServicesResultViewData) {
        // Removing the observers stops any later result value from reaching this method. The
        // success screen is still started after finish() is called.
        if (isFromMessages) {
            advertServicesWebViewModel.advertServicesResultViewDataLiveData.removeObservers(this)
            finish()
        }
        showSuccessScreen(advertServicesResultViewData)
    }

    private fun onAdvertLoaded(advertLoadingState: AdvertLoadingState) {
        when (advertLoadingState) {
            is AdvertLoadingState.Loading -> advertLoadingProgressBar.setVisible()
            is AdvertLoadingState.Success -> advertLoadingProgressBar.setGone()
            is AdvertLoadingState.Error -> {
                advertLoadingProgressBar.setGone()
                advertServicesWebViewModel.onFreeAdvertSubmit()
            }
        }
    }

    private fun observePaymentServiceViewModel() {
        with(paymentServiceViewModel) {
            // Removing the old observer first means repeated StartPayment events leave one
            // observer in place instead of adding one per click.
            updateOnSuccessLiveData.removeObservers(this@AdvertServicesWebActivity)
            updateOnSuccessLiveData.observe(this@AdvertServicesWebActivity, EventObserver(::onPaymentSuccess))
        }
    }

    private fun onJsEventReceived(jsEvent: String) {
        // The string received from the view model is run as JavaScript in the loaded page.
        webViewWrapper.evaluateJavascript(jsEvent)
    }

    private fun onPaymentSuccess(successPaymentData: SuccessPaymentData) {
        advertServicesWebViewModel.onPaymentSuccess(successPaymentData)
    }

    private fun showSuccessScreen(advertServicesResultViewData: AdvertServicesResultViewData) {
        val intent = advertServicesResultRouter.createIntent(
            this, advertServicesResultViewData,isFromMessages
        )
        // The view model is told about the screen before the result activity is started.
        advertServicesWebViewModel.onShowSuccessScreen()
        startActivity(intent)
    }

    // Opens the deeplink in a cleared task instead of showing the success screen.
    private fun skipSuccessScreen() {
        val intent = Intent(Intent.ACTION_VIEW)
        // CLEAR_TASK together with NEW_TASK removes every activity in the target task before the
        // deeplink's handler starts, and finish() then closes this activity as well.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.data = Uri.parse("dalbebex://my?source=advert_source")
        intent.putExtra("activity_result", "AdvertServicesResultActivity")
        startActivity(intent)
        finish()
    }

    private fun setLoading(progressState: ProgressState) {
        when (progressState) {
            is ProgressState.Loading -> progressBar.setVisible()
            is ProgressState.Done -> progressBar.setGone()
        }
    }

    private fun initViews() {
        progressBar = findViewById(R.id.activity_advert_services_web_progress)
        advertLoadingProgressBar = findViewById(R.id.activity_advert_services_advert_loading_progress)
        parentView = findViewById(R.id.activity_advert_services_web_parent)
        webViewWrapper = findViewById(R.id.activity_advert_services_web_view_wrapper)
        // Closing the wrapper leads to the same exit as the skip-success-screen event.
        webViewWrapper.setOnCloseListener { skipSuccessScreen() }
    }

    /**
     * Preconditions: the view with this id must be a Toolbar, and supportActionBar must be
     * non-null after setSupportActionBar, or the cast or the !! throws.
     */
    override fun initToolbar(toolbarId: Int): ActionBar {
        val toolbar = findViewById<View>(toolbarId) as Toolbar
        setSupportActionBar(toolbar)
        this.actionBar = this.supportActionBar
        this.actionBar?.setDisplayHomeAsUpEnabled(false)
        setToolbarTitle(toolbar)
        return actionBar!!
    }

    private fun setToolbarTitle(toolbar: Toolbar) {
        // The title view is taken by position as the toolbar's second child; the cast fails if
        // that child is missing or is not a TextView.
        val titleTextView = toolbar.getChildAt(1) as TextView
        titleTextView.setToolbarTitleStyle()

        // RESTORE, RE and ARCHIVE_EDIT share the restore label; EDIT has its own label, and every
        // other mode gets the default one.
        when (packageShowMode) {
            RESTORE, RE, ARCHIVE_EDIT -> supportActionBar?.title = getString(R.string.activity_advert_services_restore_mode_label)
            EDIT -> supportActionBar?.title = getString(R.string.activity_advert_services_edit_mode_label)
            else -> supportActionBar?.title = getString(R.string.activity_advert_services_label)
        }
    }

    private fun TextView.setToolbarTitleStyle() {
        this.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.setTextColor(ContextCompat.getColor(this@AdvertServicesWebActivity, R.color.dalbebex_yellow_text_primary))
        this.gravity = getToolbarTitleGravity(packageShowMode)
        // getDimension returns pixels, which matches the COMPLEX_UNIT_PX unit given here.
        this.setTextSize(COMPLEX_UNIT_PX, getToolbarTitleTextSize(packageShowMode))
        // The pixel dimension is divided by the screen density. For example, 48 px at density 3.0
        // gives 16, which setPadding then treats as pixels.
        val paddingStart = (resources.getDimension(R.dimen.padding_16x).toInt() / resources.displayMetrics.density).toInt()

        // Padding is applied only in the restore-like modes, the same modes that get start
        // gravity.
        if (packageShowMode == RESTORE || packageShowMode == RE || packageShowMode == ARCHIVE_EDIT) {
            this.setPadding(paddingStart, 0, 0, 0)
        }
    }

    private fun getToolbarTitleGravity(packageShowMode: PackageShowMode) =
        when (packageShowMode) {
            RESTORE, RE, ARCHIVE_EDIT -> Gravity.START
            else -> Gravity.CENTER
        }

    private fun getToolbarTitleTextSize(packageShowMode: PackageShowMode) =
        when (packageShowMode) {
            RESTORE, RE, ARCHIVE_EDIT -> resources.getDimension(R.dimen.text_size_16)
            else -> resources.getDimension(R.dimen.text_size_20)
        }

    private fun onErrorPaymentCardMessage(message: String) {
        Helper.showLongSnackbar(parentView, message)
    }

    private fun showMessage(packageShowMode: PackageShowMode) {
        when (packageShowMode) {
            // Only RESTORE and ARCHIVE_EDIT show the confirmation snackbar. RE is left out here,
            // even though the title rules group it with them.
            RESTORE, ARCHIVE_EDIT -> customSnackBar(
                activity = this,
                duration = SnackBarDuration.Short,
                colorTheme = SnackBarColorTheme.White
            ) {
                title {
                    text = getString(R.string.paid)
                }
                icon {
                    res = R.drawable.custom_snack_bar_check_circle_icon
                }
            }.show()
            else -> Unit
        }
    }

    /**
     * A missing string extra becomes an empty string, except source, which may stay null; the last
     * two positional arguments are fixed to null and -1.
     */
    private fun createAdvertServicesViewDataFromDeeplink() =
        AdvertServicesViewData(
            advertId = intent.getStringExtra("advertId") ?: "",
            status = intent.getStringExtra("status") ?: "",
            packageShowMode = intent.getStringExtra("packageShowMode") ?: "",
            source = intent.getStringExtra("source"),
            null,
            -1
        )

    /**
     * Any string not listed here, including an empty one, falls back to CREATE, so a deeplink
     * without packageShowMode opens in create mode.
     */
    private fun String.getPackageShowMode() =
        when (this) {
            "create" -> CREATE
            "restore" -> RESTORE
            "re" -> RE
            "edit" -> EDIT
            "edit_archive" -> ARCHIVE_EDIT
            else -> CREATE
        }
}
