/*
 * Passes the given listener to the currently assigned open-balance-fill strategy, which starts as
 * the empty strategy and can be reassigned before or between handle() calls.
 */
package kz.albevo.payments.domain.delegates

import kz.albevo.payments.presentation.BalanceFillListener
import kz.albevo.payments.stategies.open.EmptyOpenBalanceFillActionStrategy
import kz.albevo.payments.stategies.open.OnOpenBalanceFillActionStrategy

class OnOpenBalanceFillActionDelegate {

    var openBalanceFillActionStrategy: OnOpenBalanceFillActionStrategy =
        EmptyOpenBalanceFillActionStrategy

    fun handle(balanceFillListener: BalanceFillListener) {
        openBalanceFillActionStrategy.execute(balanceFillListener)
    }
}
