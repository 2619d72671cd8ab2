/*
 * Keeps a one-entry in-memory cache of a service's BFF component, keyed by advertId, service and
 * status. It also fetches that component over the network. Loading never writes the cache: results
 * go to the listener, and the cache changes only through setServiceComponent.
 */
package kz.dalbebex.payment.model

import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.json.JsonComponent
import kz.albevo.bff.json.mapper.BffJsonComponentModelMapper
import kz.dalbebex.api.bff.BffApi
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.network.exception.AbstractExceptionFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SalesRepository(
    private val bffApi: BffApi,
    private val exceptionFactory: AbstractExceptionFactory
) {

    /**
     * All four fields are null until setServiceComponent runs, so lookups with non-null keys miss
     * until then.
     */
    private var advertId: String? = null
    private var service: String? = null
    private var status: String? = null
    private var serviceBffComponentModel: BffComponentModel? = null

    fun setServiceComponent(
        advertId: String,
        service: String,
        status: String,
        bffComponentModel: BffComponentModel
    ) {
        // Each call replaces the single cached entry, so only the most recently set component is
        // kept.
        this.advertId = advertId
        this.service = service
        this.status = status
        this.serviceBffComponentModel = bffComponentModel
    }

    /**
     * All three keys must match. Example: after storing ("1","top","active"), the lookup
     * ("1","top","paid") returns null.
     */
    fun getServiceComponent(
        advertId: String,
        service: String,
        status: String,
        isFromDeeplink: Boolean
    ): BffComponentModel? =
        if (this.advertId == advertId && this.service == service && this.status == status) {
            serviceBffComponentModel
        } else {
            null
        }

    /**
     * Status is ignored here. With ("1","top","active") stored, isService("1","top") is true for
     * any status.
     */
    fun isService(advertId: String, service: String): Boolean {
        return this.advertId == advertId && this.service == service
    }

    fun loadServiceComponent(
        advertId: String,
        service: String,
        status: String,
        isFromDeeplink: Boolean,
        listener: ServiceComponentLoadListener
    ) {
        // The request is asynchronous, and the listener gets exactly one callback per call from
        // one of the branches below.
        bffApi.getService(advertId, service, status, isFromDeeplink).enqueue(object : Callback<JsonComponent> {
            override fun onResponse(call: Call<JsonComponent>, response: Response<JsonComponent>) {
                if (!response.isSuccessful) {
                    // Non-2xx responses become an exception built from the HTTP code and message.
                    listener.onServiceComponentLoadError(exceptionFactory.createException(response.code(), response.message()))
                } else {
                    val jsonComponent = response.body()
                    if (jsonComponent != null) {
                        // The echoed advertId, service and status let the caller store the result
                        // with setServiceComponent.
                        val serviceBffComponentModel = BffJsonComponentModelMapper().map(jsonComponent)
                        listener.onServiceComponentLoaded(advertId, service, status, serviceBffComponentModel)
                    } else {
                        // A successful response with an empty body is reported as not found, with
                        // an empty message.
                        listener.onServiceComponentLoadError(ResponseException.NotFoundException(""))
                    }
                }
            }

            override fun onFailure(call: Call<JsonComponent>, error: Throwable) {
                // Transport failures produce an exception built without arguments.
                listener.onServiceComponentLoadError(exceptionFactory.createException())
            }
        })

    }
}
