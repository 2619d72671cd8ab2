/*
 * A singleton implementing InAppProducts that supplies two balance products, each built from a
 * store product id and a second string.
 */
package kz.dalbebex.payment.domain.model

import kz.albevo.payments.domain.inapp.models.InAppProduct
import kz.albevo.payments.domain.inapp.models.InAppProducts

object DalbebexInAppProducts : InAppProducts {

    override val balance500 = InAppProduct(
        "kz.dalbebex.balance_500",
        "f"
    )

    override val balance1000 = InAppProduct(
        "kz.dalbebex.balance_1000",
        "ff"
    )

}
