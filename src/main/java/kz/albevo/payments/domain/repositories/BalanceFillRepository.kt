/*
 * Declares one synchronous call returning the balance-fill screen data in the domain's
 * single-parameter Response type.
 */
package kz.albevo.payments.domain.repositories

import kz.albevo.payments.domain.models.Response
import kz.albevo.payments.domain.models.balancefillscreen.BalanceFillScreenData

interface BalanceFillRepository {

    fun getBalanceFillScreenData(): Response<BalanceFillScreenData>
}
