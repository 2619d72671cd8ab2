package kz.albevo.payments.stategies.success

/**
 * Default strategy, which describes that will be if balance fill success.
 */
object EmptyBalanceFillSuccessActionStrategy : OnBalanceFillSuccessActionStrategy {
    /**
     * Does nothing, so a successful balance fill triggers no extra action.
     */
    override fun execute() {
    }
}
