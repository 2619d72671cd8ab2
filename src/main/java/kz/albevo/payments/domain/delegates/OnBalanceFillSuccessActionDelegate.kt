package kz.albevo.payments.domain.delegates

import kz.albevo.payments.stategies.success.EmptyBalanceFillSuccessActionStrategy
import kz.albevo.payments.stategies.success.OnBalanceFillSuccessActionStrategy

class OnBalanceFillSuccessActionDelegate {

    /**
     * Starts as the empty strategy, so handle() before assignment does nothing.
     */
    var successActionStrategy: OnBalanceFillSuccessActionStrategy = EmptyBalanceFillSuccessActionStrategy

    fun handle() {
        successActionStrategy.execute()
    }
}
