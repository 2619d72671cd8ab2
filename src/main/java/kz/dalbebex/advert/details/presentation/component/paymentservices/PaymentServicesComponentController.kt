/*
 * Callbacks from PaymentServicesComponent rows, keyed by package or service name.
 */
package kz.dalbebex.advert.details.presentation.component.paymentservices

interface PaymentServicesComponentController {

    fun onPackageClicked(packageName: String)

    fun onServiceClicked(serviceName: String)
}
