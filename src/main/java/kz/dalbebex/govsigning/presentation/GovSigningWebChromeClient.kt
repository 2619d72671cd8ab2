/*
 * Answers page permission requests: it grants video capture when asked, denies everything else,
 * and ignores null requests or requests without resources.
 */
package kz.dalbebex.govsigning.presentation

import android.webkit.PermissionRequest
import android.webkit.WebChromeClient

class GovSigningWebChromeClient : WebChromeClient() {

    override fun onPermissionRequest(request: PermissionRequest?) {
        val resources = request?.resources ?: return
        if (PermissionRequest.RESOURCE_VIDEO_CAPTURE in resources) {
            // Only video capture is granted, even if other resources were requested together with
            // it.
            request.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
        } else {
            request.deny()
        }
    }
}
