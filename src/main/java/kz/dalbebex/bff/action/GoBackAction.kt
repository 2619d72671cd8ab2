/*
 * Triggers the activity's back press, and returns true even when the context has no activity.
 */
package kz.dalbebex.bff.action

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener

class GoBackAction : BffAction {
    override fun performWithContext(
        context: BffActionContext,
        listener: BffActionListener?
    ): Boolean {
        context.uiViewActivity?.onBackPressed()
        return true
    }
}
