/*
 * Handles the shown event as a no-op that always returns false.
 */
package kz.dalbebex.bff.action

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener

class DefaultShownAction : BffAction {
    override fun performWithContext(
        context: BffActionContext,
        listener: BffActionListener?
    ): Boolean {
        return false
    }
}
