/*
 * Supplies the headers kept by HeadersRepository to InterceptorWrapper as a name-to-value map. It
 * falls back to no headers when reading them fails.
 */
package kz.albevo.devoptions.headers.data

import kz.albevo.network.interceptor.InterceptorWrapper
import kz.albevo.sdk.util.domain.HeadersRepository
import kz.albevo.sdk.util.domain.model.HeaderData
import kz.albevo.sdk.util.model.Response

internal class DevHeadersInterceptor(
    private val headersRepository: HeadersRepository
) : InterceptorWrapper() {

    override fun getHeaders(): Map<String, String> {
        // The repository is read on every call, so newly saved headers are picked up the next time
        // headers are requested.
        return when (val headers = headersRepository.getHeaders()) {
            is Response.Success -> convertListToMap(headers.result)
            is Response.Error -> emptyMap()
        }
    }

    /**
     * Converts [HeaderData] list to map where [HeaderData.key] is map key and [HeaderData.value] is map value
     */
    private fun convertListToMap(headersList: List<HeaderData>): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            // put overwrites, so for duplicate keys the later entry's value wins.
            headersList.onEach { put(it.key, it.value) }
        }
    }
}
