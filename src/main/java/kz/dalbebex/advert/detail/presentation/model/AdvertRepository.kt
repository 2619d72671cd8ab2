/*
 * Caches one advert's view model under a key of advert id plus storage id, and loads advert
 * screens asynchronously through the BFF API. setAdvert stores an entry, and getAdvert returns it
 * only when both keys match. clearAdvertById and a cache-clear notification empty the single slot.
 * loadAdvert never writes to the cache, so a listener that wants the result kept must call
 * setAdvert itself.
 */
package kz.dalbebex.advert.detail.presentation.model

import kz.albevo.bff.json.JsonViewModel
import kz.albevo.bff.json.mapper.BffJsonViewModelMapper
import kz.albevo.bff.view.BffViewModel
import kz.dalbebex.api.bff.BffApi
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.locale.domain.ClearCacheNotifier
import kz.dalbebex.locale.domain.ClearCacheObserver
import kz.dalbebex.network.exception.AbstractExceptionFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Used to strip every non-digit from the advert id before the request is sent.
 */
private const val NOT_NUMBERS_REGEX = "[^0-9]"
private const val EMPTY_STRING = ""

class AdvertRepository(
        private val bffApi: BffApi,
        private val exceptionFactory: AbstractExceptionFactory,
        clearCacheNotifier: ClearCacheNotifier
) : ClearCacheObserver {

    /**
     * Together with storageId this forms the cache key; all three fields are public vars, so
     * outside code can also change them directly.
     */
    var advertId: String? = null
    var storageId: String? = null
    var advertBffViewModel: BffViewModel? = null

    /**
     * Subscribes at construction so the notifier can reset this cache through onCacheCleared.
     */
    init {
        clearCacheNotifier.addObserver(this)
    }

    override fun onCacheCleared() {
        advertId = null
        storageId = null
        advertBffViewModel = null
    }

    fun setAdvert(advertId: String, storageId: String?, bffViewModel: BffViewModel) {
        this.advertId = advertId
        this.storageId = storageId
        this.advertBffViewModel = bffViewModel
    }

    /**
     * Kotlin's null-safe equality is used, so a null storageId matches only a stored null: a
     * lookup of ("1", null) misses an entry saved as ("1", "s").
     */
    fun getAdvert(advertId: String, storageId: String?): BffViewModel? =
            if (this.advertId == advertId && this.storageId == storageId) this.advertBffViewModel else null

    /**
     * Matches on advertId alone, so the entry is dropped whatever its storageId.
     */
    fun clearAdvertById(advertId: String) {
        if (this.advertId != advertId) return
        this.advertId = null
        this.storageId = null
        this.advertBffViewModel = null
    }

    fun loadAdvert(
            advertId: String,
            extraData: Map<String, Any>,
            listener: AdvertLoadListener
    ) {
        // Non-digits are removed from the id, so "a12b3" is sent as "123"; the call is enqueued
        // and the results arrive through the callback below.
        bffApi.getAdvertScreen(advertId.replace(Regex(NOT_NUMBERS_REGEX), EMPTY_STRING), extraData)
                .enqueue(object : Callback<JsonViewModel> {

                    override fun onResponse(call: Call<JsonViewModel>, response: Response<JsonViewModel>) {
                        // HTTP error statuses go to the exception factory with their code and
                        // message, and the method returns before the body is read.
                        if (!response.isSuccessful) {
                            listener.onAdvertLoadError(exceptionFactory.createException(response.code(), response.message()))
                            return
                        }
                        val body = response.body()
                        // A successful response without a body is reported as not found rather
                        // than as loaded.
                        if (body == null) {
                            listener.onAdvertLoadError(ResponseException.NotFoundException(EMPTY_STRING))
                        } else {
                            // The mapped result is cast to BffViewModel before it reaches the
                            // listener; the cache is left unchanged.
                            listener.onAdvertLoaded(BffJsonViewModelMapper().map(body) as BffViewModel)
                        }
                    }

                    override fun onFailure(call: Call<JsonViewModel>, t: Throwable) {
                        // Transport failures call the factory without a code or message, so the
                        // throwable's details are not passed on.
                        listener.onAdvertLoadError(exceptionFactory.createException())
                    }
                })
    }

}
