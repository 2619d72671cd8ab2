/*
 * Keeps the single view WebView supplies for full-screen video, together with its callback, until
 * WebView asks to hide it. It tells the listener on each accepted show and on each hide. A second
 * show request that arrives while a view is held is refused at once by calling that request's own
 * callback.
 */
package kz.dalbebex.read.presentation.client

import android.view.View
import android.webkit.WebChromeClient
import kz.dalbebex.extensions.gone
import kz.dalbebex.read.presentation.callback.ReadWebChromeClientListener

class ReadWebChromeClient(
    private val clientListener: ReadWebChromeClientListener
) : WebChromeClient() {

    var videoView: View? = null
        private set
    private var customViewCallback: CustomViewCallback? = null

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)
        when (videoView) {
            null -> {
                videoView = view
                customViewCallback = callback
                clientListener.onShowFullScreenVideo()
            }

            else -> {
                callback?.onCustomViewHidden()
            }
        }
    }

    override fun onHideCustomView() {
        super.onHideCustomView()
        // Nothing happens when no view is held, so a hide without a matching show never reaches
        // the listener.
        videoView?.apply {
            gone()
            customViewCallback?.onCustomViewHidden()
            clientListener.onHideFullScreenVideo()
            // Clearing videoView lets the next show request be accepted.
            videoView = null
        }
    }
}
