/*
 * Flips a component between visible and gone by writing a "visibility" attribute into its model
 * and reconfiguring the component from that model. The next state is taken from the view's current
 * visibility, not from the stored attribute, so the toggle follows what the view shows at that
 * moment.
 */
package kz.albevo.bff.actions.defaults

import android.view.View
import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.components.dom.BffDomElement

private const val COMPONENT_ID = "componentId"
private const val GONE = "gone"
private const val VISIBLE = "visible"
private const val VISIBILITY = "visibility"

/**
 * Default action to change view visibility, currently changing the visibility of the component
 * view
 */
class ToggleViewVisibilityAction: BffAction {

    override fun performWithContext(
        context: BffActionContext,
        listener: BffActionListener?
    ): Boolean {
        // Returns false without changing anything if the id, the screen's DOM or the element is
        // missing.
        val componentId = context.customData?.get(COMPONENT_ID)?.toString() ?: return false
        val virtualDom = context.screen?.virtualDom ?: return false
        val element = virtualDom.get(componentId) ?: return false

        toggleViewVisibility(element)
        return true
    }

    private fun toggleViewVisibility(domElement: BffDomElement) {
        val componentNewAttributes = getNewComponentAttributes(domElement.model.attributes,
            domElement.component.view.visibility)
        domElement.model.updateAttributes(componentNewAttributes)
        domElement.component.configureViewWithModel(domElement.model)
    }

    private fun getNewComponentAttributes(
        currentComponentAttributes: Map<String, Any>,
        currentComponentViewVisibility: Int
    ): Map<String, Any> {
        val mutableAttributes: MutableMap<String, Any> = mutableMapOf()
        mutableAttributes.putAll(currentComponentAttributes)
        // Only the visibility key is replaced; every other attribute is copied over unchanged.
        mutableAttributes[VISIBILITY] = getToggledVisibility(currentComponentViewVisibility)
        return mutableAttributes
    }

    private fun getToggledVisibility(currentComponentViewVisibility: Int): String {
        // Any state other than VISIBLE becomes "visible": for example, INVISIBLE gives "visible"
        // and VISIBLE gives "gone".
        return if (currentComponentViewVisibility == View.VISIBLE) GONE else VISIBLE
    }
}
