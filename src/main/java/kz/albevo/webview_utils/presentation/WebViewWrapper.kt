/*
 * Wraps a single WebView, inflated from a layout, inside a FrameLayout and forwards navigation,
 * state, lifecycle and script calls to it. The inner view is nullable: if inflation fails, the
 * forwarding calls do nothing, the getters return null or false, and a bottom-sheet error dialog
 * is shown instead when the context is a FragmentActivity. Both loadUrl overloads attach headers
 * fetched from a Koin-injected repository on every call. A callback registered with
 * setOnCloseListener replaces the dialog's default close action, which dismisses the dialog and
 * finishes the activity.
 */
package kz.albevo.webview_utils.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

import kz.albevo.kolesadesign.dialog.bottom_progress_with_errors.BottomProgressWithErrorsDialog
import kz.albevo.kolesadesign.dialog.bottom_progress_with_errors.BottomProgressWithErrorsDialogData
import kz.albevo.kolesadesign.dialog.bottom_progress_with_errors.BottomProgressWithErrorsRouter
import kz.albevo.sdk.util.model.Response
import kz.albevo.webview_utils.R
import kz.albevo.webview_utils.domain.WebViewHeadersRepository

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private const val EMPTY_STRING = ""

class WebViewWrapper @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), KoinComponent {
    companion object {
        // Метод для управления дебагом вью WebView через Chrome
        fun setWebContentsDebuggingEnabled(isEnabled: Boolean) {
            // Any Throwable from the platform call is swallowed, so the caller gets no signal
            // whether debugging was actually switched.
            try {
                WebView.setWebContentsDebuggingEnabled(isEnabled)
            } catch (ex: Throwable) {}
        }
    }

    /**
     * Resolved through Koin only on first access, which happens on the first loadUrl call.
     */
    private val headersRepository: WebViewHeadersRepository by inject()
    private var webView: WebView? = null
    private var onCloseDialogCallback: (() -> Unit)? = null

    init {
        // The layout is inflated without attaching to this parent, so addWebView adds it
        // explicitly. Any exception, including a failed cast to WebView, yields null.
        webView = runCatching {
            LayoutInflater
                .from(context)
                .inflate(R.layout.torvilio_web_view, this, false) as WebView
        }.getOrNull()

        // Adds the view on success and shows the error dialog otherwise. showError runs during
        // construction, before setOnCloseListener can be called, but the callback is read only
        // when the button is pressed.
        webView?.run {
            addWebView()
        } ?: showError(context)
    }

    /**
     * The getter returns null when the WebView is missing or the runtime lacks
     * GET_WEB_VIEW_CLIENT. The setter ignores null, so a client cannot be cleared through this
     * property.
     */
    var webViewClient: WebViewClient?
        get() = webView?.takeIf { WebViewFeature.isFeatureSupported(WebViewFeature.GET_WEB_VIEW_CLIENT) }?.let { WebViewCompat.getWebViewClient(it) }
        set(value) {
            value?.let {
                webView?.webViewClient = it
            }
        }

    /**
     * Follows the same rules as webViewClient, gated by the GET_WEB_CHROME_CLIENT feature.
     */
    var webChromeClient: WebChromeClient?
        get() = webView?.takeIf { WebViewFeature.isFeatureSupported(WebViewFeature.GET_WEB_CHROME_CLIENT) }?.let { WebViewCompat.getWebChromeClient(it) }
        set(value) {
            value?.let {
                webView?.webChromeClient = it
            }
        }

    val settings: WebSettings?
        get() = webView?.settings

    //------------------------------------------------------------------------------------------------------------------//
    // PUBLIC methods
    //------------------------------------------------------------------------------------------------------------------//
    /**
     * Метод сохранения state для вью
     * */
    fun saveState(outState: Bundle) {
        webView?.saveState(outState)
    }

    /**
     * Метод восстановления state для вью
     * */
    fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle leaves the current page untouched.
        savedInstanceState?.let { bundle ->
            webView?.restoreState(bundle)
        }
    }

    /**
     * Metод для добавления javascriptInterface
     * */
    @SuppressLint("JavascriptInterface")
    fun addJavascriptInterface(javaScriptCallback: Any, javascriptInterfaceName: String) {
        webView?.addJavascriptInterface(javaScriptCallback, javascriptInterfaceName)
    }

    fun reload() {
        webView?.reload()
    }

    fun loadUrl(url: String) {
        webView?.loadUrl(url, getBaseHeaders())
    }

    fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        // Kotlin's map plus keeps the right-hand value on a key collision, so base headers
        // override additional ones. For example, additional {A=1, B=2} plus base {B=3} gives {A=1,
        // B=3}.
        val headersToLoad: Map<String, String?> = additionalHttpHeaders + getBaseHeaders()
        webView?.loadUrl(url, headersToLoad)
    }

    /**
     * Reports false when there is no WebView.
     */
    fun canGoBack(): Boolean = webView?.canGoBack() ?: false

    fun goBack() {
        webView?.goBack()
    }

    fun onResume() {
        webView?.onResume()
    }

    fun onPause() {
        webView?.onPause()
    }

    fun clearHistory() {
        webView?.clearHistory()
    }

    fun destroy() {
        webView?.destroy()
    }

    fun clearCache(includeDiskFiles: Boolean) {
        webView?.clearCache(includeDiskFiles)
    }

    fun loadDataWithBaseURL(baseUrl: String?, data: String, mimeType: String?, encoding: String?, failUrl: String?) {
        webView?.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, failUrl)
    }

    fun setOnCloseListener(onClose: () -> Unit) {
        onCloseDialogCallback = onClose
    }

    fun disableScrollBars() {
        webView?.isVerticalScrollBarEnabled = false
        webView?.isHorizontalScrollBarEnabled = false
    }

    fun getUrl(): String? = webView?.url

    fun evaluateJavascript(script: String) {
        // The result callback is null, so whatever the script returns is discarded.
        webView?.evaluateJavascript(script, null)
    }

    //------------------------------------------------------------------------------------------------------------------//
    // PRIVATE methods
    //------------------------------------------------------------------------------------------------------------------//
    private fun addWebView() {
        addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Does nothing when the context is not a FragmentActivity.
     */
    private fun showError(context: Context) {
        (context as? FragmentActivity)?.also { ctx ->
            ctx.supportFragmentManager?.also { fm ->
                val errorData: BottomProgressWithErrorsDialogData.Error = BottomProgressWithErrorsDialogData.Error(
                    title = EMPTY_STRING,
                    body = ctx.getString(R.string.web_view_wrapper_error_title),
                    regularButtonText = ctx.getString(R.string.web_view_wrapper_error_close)
                )

                // Reuses a dialog already registered in the fragment manager, otherwise creates a
                // new one.
                val dialog = BottomProgressWithErrorsDialog.getExistingDialog(fm)
                    ?: BottomProgressWithErrorsRouter().createDialogFragment()

                dialog.setAccentButton {
                    // A registered callback takes priority. Only without one does the button
                    // dismiss the dialog and finish the activity.
                    onCloseDialogCallback?.invoke() ?: run {
                        dialog.dismissSafely()
                        ctx.finish()
                    }
                }

                dialog.showError(fm, errorData)
            }
        }
    }

    private fun getBaseHeaders() : Map<String, String> {
        val headersToLoad = headersRepository.getWebViewHeaders()
        // Any non-Success response yields no base headers, so the page still loads, just without
        // them.
        return if (headersToLoad is Response.Success) {
            headersToLoad.result
        } else {
            emptyMap()
        }
    }
}
