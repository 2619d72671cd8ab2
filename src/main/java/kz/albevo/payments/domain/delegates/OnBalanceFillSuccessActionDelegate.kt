package kz.albevo.payments.domain.delegates

import kz.albevo.payments.stategies.success.EmptyBalanceFillSuccessActionStrategy
import kz.albevo.payments.stategies.success.OnBalanceFillSuccessActionStrategy

class OnBalanceFillSuccessActionDelegate {

    /**
     * Starts as the empty strategy, so handle() before assignment does nothing.
     */
    // Callers both assign the property and call setSuccessActionStrategy(); the property's own
    // JVM setter takes another name so the two don't clash.
    @set:JvmName("assignSuccessActionStrategy")
    var successActionStrategy: OnBalanceFillSuccessActionStrategy = EmptyBalanceFillSuccessActionStrategy

    fun setSuccessActionStrategy(successActionStrategy: OnBalanceFillSuccessActionStrategy) {
        this.successActionStrategy = successActionStrategy
    }

    fun handle() {
        successActionStrategy.execute()
    }
}
