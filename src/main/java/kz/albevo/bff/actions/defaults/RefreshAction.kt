/*
 * Asks one component, found by id in the screen's virtual DOM, to refresh itself, but only if that
 * component implements RefreshActionHandler.
 */
package kz.albevo.bff.actions.defaults

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.actions.RefreshActionHandler

private const val COMPONENT_ID = "componentId"

/**
 * Default refresh action
 */
class RefreshAction : BffAction {

    override fun performWithContext(context: BffActionContext, listener: BffActionListener?): Boolean {

        // customData is expected to carry COMPONENT_ID
        val customData = context.customData ?: return false

        val screen = context.screen ?: return false
        val virtualDom = screen.virtualDom ?: return false

        val componentId = customData[COMPONENT_ID].toString()

        val element = virtualDom.get(componentId) ?: return false

        // A certain component should respond to this refresh
        val refreshActionHandler = element.component as? RefreshActionHandler ?: return false
        // This line is reached only when the element's component implements RefreshActionHandler;
        // otherwise false has already been returned, so true means onRefresh really ran.
        refreshActionHandler.onRefresh()

        return true
    }
}
