package kz.dalbebex.ordercall.domain

import kz.albevo.network.model.Response
import kz.dalbebex.ordercall.data.model.OrderCallData

interface OrderCallRepository {
    /**
     * Failures come back inside the Response, not as a return of
     * null.
     */
    fun saveBid(newBuildingId: String, phone: String, isLayout: String): Response<OrderCallData>
}
