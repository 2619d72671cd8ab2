/*
 * The two row kinds in the payment services list. A Package carries discount and button text and
 * is identified by packageName. A Service carries an optional toggle state and is identified by
 * serviceName.
 */
package kz.dalbebex.advert.details.presentation.component.paymentservices

sealed class PaymentService {

    data class Package(
        val icon: Int,
        val title: String,
        val subtitle: String,
        val discount: String,
        val buttonText: String,
        val packageName: String
    ) : PaymentService()

    data class Service(
        val icon: Int,
        val title: String,
        val subtitle: String = "",
        val isActive: Boolean?,
        val serviceName: String
    ) : PaymentService()

}
