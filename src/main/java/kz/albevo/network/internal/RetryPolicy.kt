package kz.albevo.network.internal

/**
 * Tells the network layer how long to wait for a request and how many times to try it again
 * after a timeout. Holds no state, so one policy may serve many requests at once.
 */
interface RetryPolicy {

    /**
     * Number of attempts allowed after the first one has timed out.
     */
    val maxNumRetries: Int

    /**
     * Timeout in milliseconds of the given attempt, 0 being the first.
     */
    fun getTimeoutMs(attempt: Int): Int
}
