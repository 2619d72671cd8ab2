/*
 * Maps the nullable list of payment service records one-to-one into domain payment services. A
 * null list becomes empty, missing strings become empty strings, and a missing discount also
 * becomes 0.
 */
package kz.dalbebex.advert.details.data.mappers

import kz.dalbebex.advert.details.data.model.AdvertPaymentServiceData
import kz.dalbebex.advert.details.domain.model.AdvertPaymentService

class AdvertPaymentServicesMapper {
    /**
     * Missing flags default to false and the price to 0; the discount field is carried over as
     * discount.
     */
    fun map(response: List<AdvertPaymentServiceData>?): List<AdvertPaymentService> {
        // The result has exactly as many entries as the input, in the same order, so each position
        // in the result matches the same position in the response.
        return response?.map {
            AdvertPaymentService(
                serviceName = it.serviceName.orEmpty(),
                isPackage = it.isPackage ?: false,
                isActive = it.isActive ?: false,
                price = it.price ?: 0,
                buttonText = it.buttonText.orEmpty(),
                title = it.title.orEmpty(),
                subtitle = it.subtitle.orEmpty(),
                description = it.description.orEmpty(),
                discount = it.discount ?: 0,
                isCancellable = it.isCancellable ?: false,
                cancelName = it.cancelName.orEmpty()
            )
        } ?: emptyList()
    }
}
