/*
 * Declares one call that saves a call-back bid and hands back the network response as its return
 * value.
 */
package kz.dalbebex.advert.detail.domain

import kz.albevo.network.model.Response
import kz.dalbebex.advert.detail.data.model.OrderCallData

internal interface OrderCallRepository {

    fun saveBid(newBuildingId: String, phone: String, isLayout: String): Response<OrderCallData>
}
