/*
 * Describes a paid service offered for an advert, with its price, discount and texts, and picks
 * the name used when connecting it.
 */
package kz.dalbebex.advert.details.domain.model

data class AdvertPaymentService(
    val serviceName: String,
    val isPackage: Boolean,
    val isActive: Boolean,
    val price: Int,
    val buttonText: String,
    val title: String,
    val subtitle: String,
    val description: String,
    val discount: Int,
    val isCancellable: Boolean,
    val cancelName: String,
) {

    /**
     * Gives cancelName only when the service is active, cancellable and cancelName is not blank;
     * otherwise serviceName. For example, an active, cancellable service with a blank cancelName
     * gives serviceName.
     */
    val serviceNameToConnect: String
        get() {
            return if (isActive && isCancellable && cancelName.isNotBlank()) {
                cancelName
            } else {
                serviceName
            }
        }
}
