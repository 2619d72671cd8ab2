/*
 * Receives the end of an async action, along with the identifier and custom data of the action to
 * run next.
 */
package kz.albevo.bff.actions

import kz.albevo.bff.utilities.BffIdentifier

/**
 * Interface for async action delegate
 */
interface BffAsyncActionDelegate {
    fun actionDidFinish(action: BffAsyncAction?, nextActionIdentifier: BffIdentifier, nextActionCustomData: Map<String, Any?>?)
}
