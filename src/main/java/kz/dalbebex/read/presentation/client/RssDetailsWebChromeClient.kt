/*
 * Tracks the single full-screen video view the WebView offers and reports its showing and hiding
 * to the controller.
 */
package kz.dalbebex.read.presentation.client

import android.view.View
import android.webkit.WebChromeClient
import kz.albevo.sdk.util.extension.view.gone
import kz.dalbebex.read.presentation.RssWebViewController

internal class RssDetailsWebChromeClient(
    private val controller: RssWebViewController,
) : WebChromeClient() {

    private var customViewCallback: CustomViewCallback? = null

    var videoView: View? = null
        private set

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)
        // While one video view is shown, a new one is refused at once through its own callback.
        if (videoView != null) {
            callback?.onCustomViewHidden()
            return
        }
        videoView = view
        customViewCallback = callback
        controller.showFullScreenVideo()
    }

    override fun onHideCustomView() {
        super.onHideCustomView()
        // Does nothing without a current view; videoView is cleared last, after hiding and
        // notifying.
        val currentVideoView = videoView ?: return
        currentVideoView.gone()
        customViewCallback?.onCustomViewHidden()
        controller.hideFullScreenVideo()
        videoView = null
    }
}
