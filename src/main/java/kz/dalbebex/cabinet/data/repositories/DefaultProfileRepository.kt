/*
 * Serves profile data from the DalbebexApi, mapping raw responses into domain models. Advert
 * counters can be held in a single in-memory cache, but only after
 * setAdvertCountersCacheEnabled(true); every call to that setter clears it, forcing the next read
 * to go to the network. A failed counters request returns empty counters rather than an error.
 * Storage data is parsed from the "storages" JSON array, and error-message subscriptions pass
 * straight through to the injected observable.
 */
package kz.dalbebex.cabinet.data.repositories

import com.fasterxml.jackson.databind.JsonNode
import kz.albevo.sdk.util.Mapper
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.DalbebexApi
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.api.response.AdvertCountersResponse
import kz.dalbebex.cabinet.adverts.domain.model.StorageData
import kz.dalbebex.cabinet.data.mappers.AdvertCountersMapper
import kz.dalbebex.cabinet.domain.model.AdvertCounters
import kz.dalbebex.cabinet.domain.repositories.ProfileRepository
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.utils.observer.Observable
import kz.dalbebex.utils.observer.Observer
import org.json.JSONObject

class DefaultProfileRepository(

    private val dalbebexApi: DalbebexApi,
    private val exceptionFactory: AbstractExceptionFactory,
    private val advertCountersMapper: Mapper<AdvertCountersResponse, AdvertCounters> = AdvertCountersMapper(),
    private val errorMessageObservable: Observable<ResponseException>

) : ProfileRepository {

    /**
     * Last successful counters result, used only while caching is on.
     */
    private var cachedAdvertCountersData: AdvertCounters? = null

    private var isAdvertCountersCacheEnabled = false

    override suspend fun getAdvertCounters(): AdvertCounters {
        if (isAdvertCountersCacheEnabled) {
            val cache = cachedAdvertCountersData
            if (cache != null) {
                return cache
            }
        }

        // executeSafely turns the call's outcome into Success or Error using exceptionFactory, so
        // no exception reaches this when.
        return when (val response = dalbebexApi.getAdvertCounters().executeSafely(exceptionFactory)) {
            is Response.Success -> {
                val data = response.result
                // A success with no body still yields counters mapped from an empty response, but
                // that fallback is never cached.
                val advertCountersData = advertCountersMapper.map(data ?: AdvertCountersResponse())
                if (data != null && isAdvertCountersCacheEnabled) {
                    this.cachedAdvertCountersData = advertCountersData
                }
                advertCountersData
            }

            is Response.Error -> {
                // Errors are swallowed here and default counters are returned, so callers cannot
                // tell a failure from empty data.
                AdvertCounters()
            }
        }
    }

    override fun subscribeForErrorMessage(subscriber: Observer<ResponseException>) {
        errorMessageObservable.subscribe(subscriber)
    }

    override fun unsubscribeForErrorMessage(subscriber: Observer<ResponseException>) {
        errorMessageObservable.unsubscribe(subscriber)
    }

    override fun getStoragesData(): Response<List<StorageData>, Exception>  {
        return when (val response = dalbebexApi.getStoragesData().executeSafely(exceptionFactory)) {
            is Response.Success -> {
                // Each element of the "storages" array is reparsed as a JSONObject; optString
                // gives an empty string for a missing id or name.
                val list = (response.result as JsonNode).get("storages").map {
                    val jsonObject = JSONObject(it.toString())

                    StorageData(jsonObject.optString("id"), jsonObject.optString("name"))
                }
                Response.Success(list)
            }

            is Response.Error -> {
                // The error is returned unchanged.
                response
            }
        }
    }

    /**
     * Clearing the cache on every call means even re-enabling drops the old value.
     */
    override fun setAdvertCountersCacheEnabled(isCacheEnabled: Boolean) {
        isAdvertCountersCacheEnabled = isCacheEnabled
        cachedAdvertCountersData = null
    }

}
