/*
 * Fetches the category list JSON from the BFF API and keeps the first successful result in memory,
 * so later loads return it without a network call. The repository registers itself with the cache
 * notifier on construction. A cache-cleared notification drops the stored component, so the next
 * load fetches it again.
 */
package kz.dalbebex.categorylist.data

import kz.albevo.bff.json.JsonComponent
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response as SdkResponse
import kz.dalbebex.R
import kz.dalbebex.api.bff.BffApi
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.api.response.Response
import kz.dalbebex.categorylist.domain.CategoryListRepository
import kz.dalbebex.locale.domain.ClearCacheNotifier
import kz.dalbebex.locale.domain.ClearCacheObserver
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory

class DefaultCategoryListRepository(
        private val bffApi: BffApi,
        private val resourceManager: ResourceManager,
        private val exceptionFactory: AbstractExceptionFactory,
        clearCacheNotifier: ClearCacheNotifier
) : CategoryListRepository, ClearCacheObserver {

    private var categoryListJsonComponent: JsonComponent? = null

    init {
        clearCacheNotifier.addObserver(this)
    }

    override fun isCategoryListComponentEmpty(): Boolean {
        return categoryListJsonComponent == null
    }

    override suspend fun loadCategoryList(): Response<JsonComponent> {
        // Cache hit: the stored component is returned wrapped in a Response without calling the
        // API.
        categoryListJsonComponent?.let { return Response(it) }

        return when (val response = executeSafely(bffApi.getCategoryList(), exceptionFactory)) {
            is SdkResponse.Success -> {
                categoryListJsonComponent = response.result
                // A success whose result is null leaves the cache empty and yields a not-found
                // error carrying the localized unknown-error text.
                val result = categoryListJsonComponent?.let { Response(it) }
                    ?: Response(ResponseException.NotFoundException(resourceManager.getString(R.string.error_unknown)))
                result
            }
            is SdkResponse.Error -> Response(response.error)
        }
    }

    override fun onCacheCleared() {
        categoryListJsonComponent = null
    }
}
