package kz.albevo.payments.stategies.success

/**
 * Strategy, which describes if navigate to history button clicked.
 */
interface OnNavigateToHistoryActionStrategy {
    /**
     * Runs when the navigate to history button is clicked.
     */
    fun execute()
}
