package kz.albevo.payments.stategies.open

import kz.albevo.payments.presentation.BalanceFillListener

/**
 * Strategy, which describes if show balance fill fragment clicked.
 */
interface OnOpenBalanceFillActionStrategy {
    /**
     * Receives the listener to act on when the balance fill screen is requested.
     */
    fun execute(balanceFillListener: BalanceFillListener)
}
