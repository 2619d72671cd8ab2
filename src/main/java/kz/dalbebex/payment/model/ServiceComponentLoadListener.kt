/*
 * SalesRepository.loadServiceComponent calls exactly one of these per request. On success it
 * repeats the request's keys so the model can be cached.
 */
package kz.dalbebex.payment.model

import kz.albevo.bff.components.BffComponentModel
import kz.dalbebex.api.exception.ResponseException

interface ServiceComponentLoadListener {

    fun onServiceComponentLoaded(
        advertId: String,
        service: String,
        status: String,
        serviceBffComponentModel: BffComponentModel
    )

    fun onServiceComponentLoadError(error: ResponseException)
}
