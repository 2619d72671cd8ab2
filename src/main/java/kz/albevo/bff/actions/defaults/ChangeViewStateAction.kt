/*
 * Merges new attribute values into components found by id in the screen's virtual DOM, then
 * reconfigures each component from its updated model. performWithContext reads the list from
 * custom data, setComponentState handles one entry, and getNewAttributes builds the merged map
 * that replaces the model's attributes.
 */
package kz.albevo.bff.actions.defaults

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.components.dom.BffVirtualDom

private const val COMPONENTS = "components"
private const val COMPONENT_ID = "componentId"
private const val ATTRIBUTES = "attributes"

/**
 * Default action to change view state, currently changing the attributes
 * of a component view.
 *
 * Each entry of "components" holds a "componentId" and the "attributes"
 * that are merged into the current attributes of that component.
 */
class ChangeViewStateAction : BffAction {

    override fun performWithContext(context: BffActionContext, listener: BffActionListener?): Boolean {
        // If the components entry is absent or is not a List, nothing changes and false is
        // returned.
        val components: List<Map<String, Any>> = context.customData?.get(COMPONENTS) as? List<Map<String, Any>> ?: return false
        val virtualDom = context.screen?.virtualDom ?: return false

        // An entry is skipped without notice if it has no id, an id not found in the DOM, or no
        // attributes map, so true can be returned even when no component changed.
        components.forEach { component ->
            setComponentState(component, virtualDom)
        }

        return true
    }

    private fun setComponentState(componentData: Map<String, Any>, virtualDom: BffVirtualDom) {
        val componentId = componentData[COMPONENT_ID]?.toString() ?: return
        val element = virtualDom.get(componentId) ?: return
        val changedAttributes = componentData[ATTRIBUTES] as? Map<String, Any> ?: return
        val newAttributes = getNewAttributes(element.model.attributes, changedAttributes)
        element.model.updateAttributes(newAttributes)
        element.component.configureViewWithModel(element.model)
    }

    /**
     * Changed values win when keys clash: current {visibility=gone, text=a} plus
     * {visibility=visible} gives {visibility=visible, text=a}. No key is ever removed.
     */
    private fun getNewAttributes(componentCurrentAttributes: Map<String, Any>,
                                 componentChangedAttributes: Map<String, Any>): Map<String, Any> {
        val mutableAttributes: MutableMap<String, Any> = mutableMapOf()
        mutableAttributes.putAll(componentCurrentAttributes)
        for ((key, value) in componentChangedAttributes) {
            mutableAttributes[key] = value
        }
        return mutableAttributes
    }
}
