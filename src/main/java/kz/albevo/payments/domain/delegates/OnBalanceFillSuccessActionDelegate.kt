package kz.albevo.payments.domain.delegates

import kz.albevo.payments.stategies.success.EmptyBalanceFillSuccessActionStrategy
import kz.albevo.payments.stategies.success.OnBalanceFillSuccessActionStrategy

class OnBalanceFillSuccessActionDelegate {

    /**
     * Starts as the empty strategy, so handle() before assignment does nothing.
     */
    private var successActionStrategy: OnBalanceFillSuccessActionStrategy = EmptyBalanceFillSuccessActionStrategy

    fun setSuccessActionStrategy(successActionStrategy: OnBalanceFillSuccessActionStrategy) {
        this.successActionStrategy = successActionStrategy
    }

    fun handle() {
        successActionStrategy.execute()
    }
}
