package kz.albevo.bff.actions

import kz.albevo.bff.utilities.BffIdentifier

/**
 * Interface for a logger that will be used to log actions
 */
interface BffAnalyticsLogger {

    /**
     * Receives key-value data describing an action, together with its identifier.
     */
    fun logAction( loggingData: Map<String, Any?>, identifier: BffIdentifier )
}
