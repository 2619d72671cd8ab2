package kz.dalbebex.payment.domain.model

import kz.albevo.payments.domain.inapp.models.InAppProduct
import kz.albevo.payments.domain.inapp.models.InAppProducts

/**
 * Fixed product catalogue; each getter returns the same instance on every call.
 */
object DalbebexInAppProducts : InAppProducts {

    /**
     * First argument is the store product id; the second is passed through unchanged.
     */
    private val balance500 = InAppProduct(
        "kz.dalbebex.balance_500",
        "f"
    )

    private val balance1000 = InAppProduct(
        "kz.dalbebex.balance_1000",
        "ff"
    )

    override fun getBalance500(): InAppProduct = balance500

    override fun getBalance1000(): InAppProduct = balance1000

}
