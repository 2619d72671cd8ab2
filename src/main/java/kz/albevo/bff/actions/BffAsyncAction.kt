package kz.albevo.bff.actions

import java.lang.ref.WeakReference

/**
 * Async action that reports its completion to its delegate
 */
interface BffAsyncAction {
    /**
     * Held weakly so an action does not keep its delegate alive.
     */
    val delegate: WeakReference<BffAsyncActionDelegate?>?
}
