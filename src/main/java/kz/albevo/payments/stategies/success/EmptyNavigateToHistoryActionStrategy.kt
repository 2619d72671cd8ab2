package kz.albevo.payments.stategies.success

/**
 * Default strategy, which describes if navigate to history button clicked.
 */
object EmptyNavigateToHistoryActionStrategy : OnNavigateToHistoryActionStrategy {
    /**
     * Does nothing, so the history button has no effect by default.
     */
    override fun execute() {
    }
}
