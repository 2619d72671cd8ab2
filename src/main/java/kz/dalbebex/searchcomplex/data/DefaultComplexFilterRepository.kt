/*
 * In-memory repository for the complex-search filters. It serves three lists: the search form, the
 * complexes for one region, and the builders. Each list is loaded through
 * `SearchComplexNetworkDataSource` on first use and then returned from memory. Every load follows
 * the same path: the blocking `execute()`, then a check of the HTTP status through
 * `exceptionFactory`, then a null-body check, and a result is cached only on success. It also
 * holds the user's chosen complex label, id and builder label. It registers itself with
 * `ClearCacheNotifier`, which drops the cached lists but keeps those selections.
 */
package kz.dalbebex.searchcomplex.data

import java.io.IOException

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.locale.domain.ClearCacheNotifier
import kz.dalbebex.locale.domain.ClearCacheObserver
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.searchcomplex.data.model.AppBuilderData
import kz.dalbebex.searchcomplex.data.model.toBuilderData
import kz.dalbebex.searchcomplex.data.model.AppComplexData
import kz.dalbebex.searchcomplex.data.model.toComplexData
import kz.dalbebex.searchcomplex.data.searchform.model.SearchFormForComplexData
import kz.dalbebex.searchcomplex.data.searchform.model.SearchFormForComplexResponse
import kz.dalbebex.searchcomplex.domain.ComplexFilterRepository
import kz.dalbebex.searchcomplex.domain.model.NewBuildingData

internal class DefaultComplexFilterRepository(private val searchComplexNetworkDataSource: SearchComplexNetworkDataSource,
                                     private val exceptionFactory: AbstractExceptionFactory,
                                     clearCacheNotifier: ClearCacheNotifier) : ComplexFilterRepository, ClearCacheObserver {

    /**
     * Null means the form has not been loaded yet, or the cache has been cleared.
     */
    private var cachedSearchFormForComplexData: SearchFormForComplexData? = null
    /**
     * The three selections are plain fields with no synchronisation. `onCacheCleared` does not
     * reset them.
     */
    private var selectedComplexLabel: String? = null
    private var selectedComplexId: String? = null
    private var selectedBuilderLabel: String? = null
    private var cachedComplexes: List<NewBuildingData.ComplexData> = emptyList()
    private var cachedBuilders: List<NewBuildingData.BuilderData> = emptyList()
    /**
     * The region whose complexes are held in `cachedComplexes`. It is also the value that
     * `getComplexesFromDataSource` sends as the query.
     */
    private var regionAlias: String = EMPTY_STRING_VALUE

    init {
        // Registers this instance so that a cache-clear event calls `onCacheCleared`.
        clearCacheNotifier.addObserver(this)
    }

    override fun getSelectedComplexLabel(): String? = selectedComplexLabel

    override fun setSelectedComplexLabel(selectedComplexLabel: String?) {
        this.selectedComplexLabel = selectedComplexLabel
    }

    override fun getSelectedComplexId(): String? = selectedComplexId

    override fun setSelectedComplexId(selectedComplexId: String?) {
        this.selectedComplexId = selectedComplexId
    }

    override fun getSelectedBuilderLabel(): String? = selectedBuilderLabel

    override fun setSelectedBuilderLabel(selectedBuilderLabel: String?) {
        this.selectedBuilderLabel = selectedBuilderLabel
    }

    /**
     * The cached-list methods are synchronized, so two callers cannot both fetch and overwrite the
     * cache at the same moment.
     */
    @Synchronized
    override fun getSearchParameters(): Response<SearchFormForComplexData, Exception> {
        return cachedSearchFormForComplexData?.let {
            Response.Success(it)
        } ?: loadSearchForm()
    }

    @Synchronized
    override fun getComplexes(regionAlias: String): Response<List<NewBuildingData.ComplexData>, Exception> {
        // Refetches when nothing is cached or the region has changed. For example, with "almaty"
        // cached, a call with "astana" stores "astana", empties the list and loads it again. An
        // empty server list is never treated as cached, so it is requested on every call.
        return if (cachedComplexes.isEmpty() || this.regionAlias != regionAlias) {
            this.regionAlias = regionAlias
            // Cleared before the request, so a failed load leaves no list from the previous region
            // behind.
            cachedComplexes = emptyList()
            getComplexesFromDataSource()
        } else {
            Response.Success(cachedComplexes)
        }
    }

    @Synchronized
    override fun getBuilders(): Response<List<NewBuildingData.BuilderData>, Exception> {
        // An empty list counts as not loaded, so an empty builders list from the server is fetched
        // again on every call.
        return if (cachedBuilders.isEmpty()) {
            getBuildersFromDataSource()
        } else {
            Response.Success(cachedBuilders)
        }
    }

    /**
     * Resets only the cached data. The next get call goes back to the network.
     */
    override fun onCacheCleared() {
        cachedSearchFormForComplexData = null
        cachedComplexes = emptyList()
        cachedBuilders = emptyList()
        regionAlias = EMPTY_STRING_VALUE
    }

    private fun loadSearchForm(): Response<SearchFormForComplexData, Exception> {
        val response: retrofit2.Response<SearchFormForComplexResponse>?

        try {
            response = searchComplexNetworkDataSource.getSearchFormForComplex().execute()
        } catch (exception: IOException) {
            return Response.Error(exception)
        }

        if (!response.isSuccessful) {
            // A non-2xx status is turned into an exception from the HTTP code and message.
            return Response.Error(exceptionFactory.createException(response.code(), response.message()))
        }

        // A missing body or a missing `data` field gives a `ServerResponseException` with an empty
        // message, and nothing is cached.
        return response.body()?.data?.let {
            cachedSearchFormForComplexData = it
            // The explicit type lets the `let` branch and the elvis branch meet as the same
            // `Response` type.
            val successResponse: Response<SearchFormForComplexData, Exception> = Response.Success(it)
            successResponse
        } ?: Response.Error(ResponseException.ServerResponseException(EMPTY_STRING_VALUE))
    }

    private fun getComplexesFromDataSource(): Response<List<NewBuildingData.ComplexData>, Exception> {
        val response: retrofit2.Response<List<AppComplexData>>?

        try {
            response = searchComplexNetworkDataSource.getComplexesList(regionAlias).execute()
        } catch (exception: Exception) {
            return Response.Error(exception)
        }

        if (!response.isSuccessful) {
            return Response.Error(exceptionFactory.createException(response.code(), response.message()))
        }

        // Maps each `AppComplexData` to `ComplexData` and caches the result before returning it.
        return response.body()?.let { complexes ->
            val mapped = complexes.map { it.toComplexData() }
            cachedComplexes = mapped
            Response.Success(mapped)
        } ?: Response.Error(ResponseException.ServerResponseException(EMPTY_STRING_VALUE))
    }

    private fun getBuildersFromDataSource(): Response<List<NewBuildingData.BuilderData>, Exception> {
        val response: retrofit2.Response<List<AppBuilderData>>?

        try {
            response = searchComplexNetworkDataSource.getBuildersList().execute()
        } catch (exception: Exception) {
            return Response.Error(exception)
        }

        if (!response.isSuccessful) {
            return Response.Error(exceptionFactory.createException(response.code(), response.message()))
        }

        // Maps each `AppBuilderData` to `BuilderData` and caches the result before returning it.
        return response.body()?.let { builders ->
            val mapped = builders.map { it.toBuilderData() }
            cachedBuilders = mapped
            Response.Success(mapped)
        } ?: Response.Error(ResponseException.ServerResponseException(EMPTY_STRING_VALUE))
    }
}

private const val EMPTY_STRING_VALUE = ""
