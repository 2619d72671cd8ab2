/*
 * Loads one advert's component tree from the BFF package endpoint and wraps it in the app's
 * Response type. clear() does not remove any stored data; it posts true to the cabinet update
 * observable so that subscribers can refresh.
 */
package kz.dalbebex.cabinet.data.repositories

import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.json.mapper.BffJsonComponentModelMapper
import kz.dalbebex.api.bff.BffApi
import kz.dalbebex.api.response.Response
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.utils.observer.Observable

internal class DefaultAdvertShortRepository(
    private val bffApi: BffApi,
    private val cabinetUpdateObservable: Observable<Boolean>,
    private val exceptionFactory: AbstractExceptionFactory
) : AdvertShortRepository {

    override fun loadData(advertId: String, storageType: String): Response<BffComponentModel> {
        // executeSafely, given exceptionFactory, yields the SDK Success or Error. On error the
        // value is cast to Throwable and passed on without being logged.
        return when (val response = bffApi.getPackage(advertId, storageType).executeSafely(exceptionFactory)) {
            is kz.albevo.sdk.util.model.Response.Success -> {
                val result = BffJsonComponentModelMapper().map(response.result)
                Response(result)
            }
            is kz.albevo.sdk.util.model.Response.Error -> Response(response.error as Throwable)
        }
    }

    override fun clear() {
        cabinetUpdateObservable.post(true)
    }
}
