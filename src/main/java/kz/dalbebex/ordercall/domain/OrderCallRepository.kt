package kz.dalbebex.ordercall.domain

import kz.albevo.network.model.Response
import kz.dalbebex.ordercall.data.model.OrderCallData

interface OrderCallRepository {
    /**
     * Phone and isLayout may be null; failures come back inside the Response, not as a return of
     * null.
     */
    fun saveBid(newBuildingId: String, phone: String?, isLayout: String?): Response<OrderCallData>
}
