package kz.albevo.network.internal

/**
 * Each retry waits longer than the last: timeout(n) = timeout(n - 1) * (1 + backoffMultiplier).
 * For example 2500 ms with a multiplier of 1 gives 2500, 5000, 10000 ms.
 */
class DefaultRetryPolicy(
    private val initialTimeoutMs: Int,
    override val maxNumRetries: Int,
    private val backoffMultiplier: Float
) : RetryPolicy {

    override fun getTimeoutMs(attempt: Int): Int {
        var timeoutMs = initialTimeoutMs
        repeat(attempt) {
            timeoutMs += (timeoutMs * backoffMultiplier).toInt()
        }
        return timeoutMs
    }
}
