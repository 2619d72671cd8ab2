package kz.albevo.payments.stategies.open

import kz.albevo.payments.presentation.BalanceFillListener

/**
 * Default strategy, which describes if show balance fill fragment clicked.
 */
object EmptyOpenBalanceFillActionStrategy : OnOpenBalanceFillActionStrategy {
    /**
     * Does nothing, so opening balance fill has no effect unless another strategy is supplied.
     */
    override fun execute(balanceFillListener: BalanceFillListener) {
    }
}
