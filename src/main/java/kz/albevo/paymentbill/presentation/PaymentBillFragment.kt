/*
 * Shows a payment-bill web page inside a WebView wrapper and drives it from PaymentBillViewModel.
 * On view creation the fragment binds its views, sets up the toolbar and enables JavaScript and
 * DOM storage. It then installs an injected web view client and a JavaScript bridge, subscribes to
 * three LiveData streams and calls onStart. Model actions load or reload the page, push a
 * pay-details fragment or open the dialer. States switch which one of the progress bar, retry view
 * or web view is visible, and deeplink strings are opened with an ACTION_VIEW intent. Koin builds
 * the view model, client and bridge with parameters taken from the fragment arguments and the view
 * model itself.
 */
package kz.albevo.paymentbill.presentation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import kz.albevo.archextension.extensions.observeNonNull
import kz.albevo.paymentbill.PaymentBillRouter
import kz.albevo.paymentbill.R
import kz.albevo.paymentbill.presentation.model.WebViewAction
import kz.albevo.paymentbill.presentation.model.WebViewState
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show
import kz.albevo.webview_utils.presentation.ToolbarHandler
import kz.albevo.webview_utils.presentation.ToolbarHandlerDelegate
import kz.albevo.webview_utils.presentation.WebViewWrapper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Scripts in the loaded page reach paymentBillJsObjectHandler under this global name, so renaming
 * it breaks page code that calls it.
 */
private const val PAYMENT_JAVA_SCRIPT_INTERFACE_NAME = "androidCallbackHandler"

private val TAG = Logger.makeLogTag("PaymentBillFragment")

class PaymentBillFragment : Fragment(R.layout.fragment_payment_bill) {

    // Resolved lazily from the fragment arguments, so it must not be touched before arguments are
    // attached; the client and bridge below also trigger its creation through their parameters.
    private val paymentBillViewModel: PaymentBillViewModel by viewModel { getViewModelParams() }
    private val paymentWebViewClient: PaymentWebViewClient by inject { getWebViewClientParams() }
    private val paymentBillJsObjectHandler: PaymentBillJsObjectHandler by inject { getPaymentBillJsObjectParams() }
    private val paymentBillRouter: PaymentBillRouter by inject()
    private val toolbarHandler: ToolbarHandler by ToolbarHandlerDelegate(R.id.fragment_payment_toolbar)

    // Assigned only in bindViews; the lifecycle overrides below assume onViewCreated has already
    // run.
    private lateinit var webViewWrapper: WebViewWrapper
    private lateinit var toolbar: Toolbar
    private lateinit var progressBar: ProgressBar
    private lateinit var retryView: View

    // bindViews must come first because initToolbar, setupWebView and the observers all read the
    // lateinit views it assigns.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        initToolbar(toolbar)
        setupWebView(webViewWrapper)
        observeViewModel(paymentBillViewModel)
        paymentBillViewModel.onStart()
    }

    override fun onResume() {
        super.onResume()
        webViewWrapper.onResume()
    }

    override fun onPause() {
        super.onPause()
        webViewWrapper.onPause()
    }

    // The view is released here, but the field keeps pointing at the destroyed wrapper until the
    // next onViewCreated rebinds it.
    override fun onDestroyView() {
        super.onDestroyView()
        webViewWrapper.removeAllViews()
        webViewWrapper.destroy()
    }

    // The web view writes its state into the same outState, and that bundle is handed to the model
    // under "saved_state", the key handleRestoredState reads back.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webViewWrapper.saveState(outState)
        paymentBillViewModel.onSaveInstanceState(mapOf("saved_state" to outState))
    }

    private fun bindViews(rootView: View) {
        webViewWrapper = rootView.findViewById(R.id.fragment_payment_bill_list_web_view_wrapper)
        toolbar = rootView.findViewById(R.id.fragment_payment_toolbar)
        progressBar = rootView.findViewById(R.id.fragment_payment_bill_progress)
        retryView = rootView.findViewById(R.id.fragment_payment_bill_retry)

        retryView.setOnClickListener { paymentBillViewModel.onRetryClicked() }
    }

    private fun initToolbar(toolbar: Toolbar) {
        toolbar.title = getTitleFromArguments()
        toolbar.setNavigationIcon(R.drawable.ic_payment_bill_back_button)
        toolbar.setNavigationOnClickListener {
            // Back from the toolbar goes through the activity, so any pay-details fragment on the
            // back stack is popped before the activity itself closes.
            requireActivity().onBackPressed()
        }
    }

    private fun setupWebView(webViewWrapper: WebViewWrapper) {
        webViewWrapper.settings?.javaScriptEnabled = true
        webViewWrapper.settings?.domStorageEnabled = true
        webViewWrapper.webViewClient = paymentWebViewClient
        webViewWrapper.addJavascriptInterface(paymentBillJsObjectHandler, PAYMENT_JAVA_SCRIPT_INTERFACE_NAME)
    }

    private fun observeViewModel(model: PaymentBillViewModel) {
        model.webViewActionLiveData.observeNonNull(viewLifecycleOwner, ::handleWebViewAction)
        model.webViewStateLiveData.observeNonNull(viewLifecycleOwner, ::handleWebViewState)
        model.deeplinkLiveData.observeNonNull(viewLifecycleOwner, ::handleDeeplink)
    }

    private fun handleWebViewAction(webViewAction: WebViewAction) {
        when (webViewAction) {
            is WebViewAction.Load -> handleLoadAction(webViewAction)
            is WebViewAction.Retry -> handleRetry()
            is WebViewAction.NavigateToPayDetails -> navigateToPayDetails(webViewAction)
            is WebViewAction.OpenDialer -> navigateToDialer(webViewAction.phone)
        }
    }

    private fun handleWebViewState(webViewState: WebViewState) {
        when (webViewState) {
            is WebViewState.Loading -> handleLoadingState()
            is WebViewState.Error -> handleErrorState()
            is WebViewState.LoadFinished -> handleLoadFinishedState()
            is WebViewState.Restored -> handleRestoredState(webViewState)
        }
    }

    // Only ActivityNotFoundException is caught; when no app handles the URI, the failure is just
    // logged.
    private fun handleDeeplink(deeplink: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(deeplink)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.e(TAG, "No activity found for this deeplink: $deeplink", e)
        }
    }

    private fun handleLoadAction(webViewAction: WebViewAction.Load) {
        webViewWrapper.loadUrl(webViewAction.url, webViewAction.extraHeaders)
    }

    private fun handleRetry() {
        webViewWrapper.reload()
    }

    // Each state handler leaves exactly one of the three views visible: loading shows the progress
    // bar, error the retry view, finished the web view.
    private fun handleLoadingState() {
        retryView.gone()
        webViewWrapper.gone()
        progressBar.show()
    }

    private fun handleErrorState() {
        webViewWrapper.gone()
        progressBar.gone()
        retryView.show()
    }

    private fun handleLoadFinishedState() {
        retryView.gone()
        progressBar.gone()
        webViewWrapper.show()
    }

    private fun handleRestoredState(restoredState: WebViewState.Restored) {
        // Expects the map the fragment itself passed in onSaveInstanceState, with a Bundle under
        // "saved_state".
        val bundle = restoredState.stateMap["saved_state"] as Bundle
        webViewWrapper.restoreState(bundle)
    }

    private fun navigateToPayDetails(payDetailsAction: WebViewAction.NavigateToPayDetails) {
        // The fragment is added rather than replaced, so this one stays underneath with its web
        // view, and the back stack entry lets back remove the details screen.
        val fragment = paymentBillRouter.createFragment(payDetailsAction.title, payDetailsAction.payDetailsLink)
        parentFragmentManager
            .beginTransaction()
            .add(R.id.activity_payment_bill_container, fragment, null)
            .addToBackStack(null)
            .commit()
    }

    private fun navigateToDialer(phone: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_DIAL
        // The phone string is parsed unchanged, so any scheme such as tel: must already be part of
        // it.
        intent.data = Uri.parse(phone)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.e(TAG, "No activity found to dial: $phone", e)
        }
    }

    private fun getWebViewClientParams() = parametersOf(paymentBillViewModel)

    // The view model fills two of the four parameter slots, alongside the host activity and the
    // toolbar handler.
    private fun getPaymentBillJsObjectParams() = parametersOf(
        requireActivity(), toolbarHandler, paymentBillViewModel, paymentBillViewModel
    )

    // The url falls back to an empty string when the argument is absent; extra_headers is cast
    // without a check to a string map.
    @Suppress("UNCHECKED_CAST")
    private fun getViewModelParams() = parametersOf(
        requireArguments().getString("url") ?: "",
        requireArguments().getSerializable("extra_headers") as Map<String, String>
    )

    // A missing title gives an empty toolbar title.
    private fun getTitleFromArguments(): String = requireArguments().getString("title") ?: ""
}
