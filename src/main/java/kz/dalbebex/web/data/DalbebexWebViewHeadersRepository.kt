/*
 * Adapts the shared headers repository to the WebView headers interface by turning its list of
 * header entries into a key-value map.
 */
package kz.dalbebex.web.data

import kz.albevo.sdk.util.domain.HeadersRepository
import kz.albevo.sdk.util.domain.model.HeaderData
import kz.albevo.sdk.util.extension.collections.filterNotNullValues
import kz.albevo.sdk.util.model.Response
import kz.albevo.webview_utils.domain.WebViewHeadersRepository

/**
 * Адаптер к [WebViewHeadersRepository] [webview_utils]
 * @see [kz.albevo.webview_utils.domain.WebViewHeadersRepository]
 */
class DalbebexWebViewHeadersRepository(
    private val headersRepository: HeadersRepository
) : WebViewHeadersRepository {
    /**
     * This always returns Success: if the header lookup fails, the result is an empty map and the
     * error is not passed on.
     */
    override fun getWebViewHeaders(): Response<Map<String, String>, Exception> {
        val headers: Response<List<HeaderData>, Exception> = headersRepository.getHeaders()
        return Response.Success(
            result = buildMap {
                if (headers is Response.Success) {
                    // A repeated key keeps its last value, and entries with a null value are
                    // dropped afterwards by filterNotNullValues.
                    headers.result.forEach { headerData ->
                        this.put(headerData.key, headerData.value)
                    }
                }
            }.filterNotNullValues()
        )
    }
}
