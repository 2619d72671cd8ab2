/*
 * Shows a web page of photo tips in a WebView, with a progress bar while it loads and an error
 * view with a retry button when loading fails. The web view client shares one failure flag with
 * the activity: page start shows progress and clears the flag, an error sets it, and page finish
 * hides progress and shows either the page or the error. The chrome client puts fullscreen video
 * in its own container, unlocks orientation and hides the system UI, then restores the saved
 * values when the video closes.
 */
package kz.dalbebex.post.presentation.photo.hint

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show
import kz.dalbebex.R
import kz.dalbebex.common.presentation.views.DefaultErrorViewGroup
import kz.dalbebex.common.presentation.views.RetryButtonListener
import kz.dalbebex.ui.BaseDalbebexFragmentActivity

internal const val VIDEO_WEB_VIEW_URL = "https://m.realty.example/webview/photo-advices"

class AdvertPhotoHintActivity : BaseDalbebexFragmentActivity(), RetryButtonListener {

    private lateinit var videoContainer: ViewGroup
    private lateinit var webView: WebView
    private lateinit var progressBar: SmoothProgressBar
    private lateinit var errorViewGroup: DefaultErrorViewGroup

    /**
     * Set by onReceivedError and read in onPageFinished; it is reset at each page start, so only
     * errors from the current load count.
     */
    private var isPageLoadFailed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advert_photo_hint)
        initViews()
        // setupWebView also starts the first load, so initViews must bind the views before it
        // runs.
        setupWebView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the WebView's back-forward state in the bundle, so onRestoreInstanceState can
        // bring it back after the activity is recreated.
        webView.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        webView.restoreState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onPause() {
        webView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity is still in place.
        webView.destroy()
        super.onDestroy()
    }

    private fun initViews() {
        videoContainer = findViewById(R.id.activity_advert_photo_hint_video_container)
        webView = findViewById(R.id.activity_advert_photo_hint_web_view)
        progressBar = findViewById(R.id.activity_advert_photo_hint_progress_bar)
        errorViewGroup = findViewById(R.id.activity_advert_photo_hint_error_view_group)
        errorViewGroup.setRetryButtonClickListener(this)
    }

    private fun setupWebView() {
        with(webView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            displayZoomControls = false
            useWideViewPort = true
            javaScriptCanOpenWindowsAutomatically = true
        }
        webView.webViewClient = VideoWebViewClient()
        webView.webChromeClient = VideoWebChromeClient()
        loadVideoPage()
    }

    override fun onRetryButtonClicked() {
        // Reloads the same URL; onPageStarted then clears the failure flag, and onPageFinished
        // decides whether the error view stays.
        loadVideoPage()
    }

    private fun loadVideoPage() {
        webView.loadUrl(VIDEO_WEB_VIEW_URL)
    }

    private fun showProgressBar() {
        progressBar.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }

    private fun showError() {
        errorViewGroup.visibility = View.VISIBLE
        webView.visibility = View.GONE
    }

    private fun hideError() {
        errorViewGroup.visibility = View.GONE
        webView.visibility = View.VISIBLE
    }

    private inner class VideoWebViewClient : WebViewClient() {
        // Navigation away from the hint page is blocked
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Returning true cancels every navigation that the page starts itself; loadUrl calls
            // from this activity do not pass through here, so retries still load.
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            showProgressBar()
            isPageLoadFailed = false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            hideProgressBar()
            // Example: a failed load sets the flag, so finishing shows the error view and hides
            // the WebView; a later retry that succeeds clears the flag at start, and hideError
            // brings the page back.
            if (isPageLoadFailed) showError()
            else hideError()
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            isPageLoadFailed = true
        }
    }

    private inner class VideoWebChromeClient : WebChromeClient() {
        private var savedSystemUiVisibility = 0
        /**
         * Taken from the activity when setupWebView creates this client, then overwritten with the
         * current value each time a custom view is shown.
         */
        private var savedRequestedOrientation = requestedOrientation

        override fun onShowCustomView(view: View?, customViewCallback: CustomViewCallback?) {
            videoContainer.show()
            videoContainer.addView(view)
            savedSystemUiVisibility = window.decorView.systemUiVisibility
            // Both values are captured before the fullscreen settings below replace them, so
            // onHideCustomView can put back what was in effect.
            savedRequestedOrientation = requestedOrientation

            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }

        override fun onHideCustomView() {
            videoContainer.gone()
            // Removing the video view leaves the container empty for the view added by the next
            // onShowCustomView.
            videoContainer.removeAllViews()

            requestedOrientation = savedRequestedOrientation
            window.decorView.systemUiVisibility = savedSystemUiVisibility
        }
    }
}
