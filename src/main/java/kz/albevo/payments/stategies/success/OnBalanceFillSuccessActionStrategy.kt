package kz.albevo.payments.stategies.success

/**
 * Strategy, which describes that will be if balance fill success.
 */
interface OnBalanceFillSuccessActionStrategy {
    /**
     * Runs once a balance fill completes successfully.
     */
    fun execute()
}
