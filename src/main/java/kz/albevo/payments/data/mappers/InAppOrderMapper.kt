/*
 * Builds the domain in-app order from the API one, copying its order id and payload unchanged.
 */
package kz.albevo.payments.data.mappers

import kz.albevo.payments.data.models.ApiInAppOrder
import kz.albevo.payments.domain.inapp.models.InAppOrder
import kz.albevo.sdk.util.Mapper

internal class InAppOrderMapper : Mapper<ApiInAppOrder, InAppOrder> {

    override fun map(value: ApiInAppOrder): InAppOrder =
        InAppOrder(value.orderId, value.payload)
}
