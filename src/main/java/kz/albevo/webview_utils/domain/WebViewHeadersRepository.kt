/*
 * Returns header name-value pairs, or an Exception wrapped in Response.
 */
package kz.albevo.webview_utils.domain

import kz.albevo.sdk.util.model.Response

interface WebViewHeadersRepository {
    fun getWebViewHeaders(): Response<Map<String, String>, Exception>
}
