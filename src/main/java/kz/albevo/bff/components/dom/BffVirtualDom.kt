/*
 * Keeps rendered components indexed by the String tag of their view, so a component and its model
 * can be looked up by id later.
 */
package kz.albevo.bff.components.dom

import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel

class BffVirtualDom {
    private val components: HashMap<String, BffDomElement> = hashMapOf()

    fun put(model: BffComponentModel, component: BffComponent) {
        // Views with a null or non-String tag are skipped without error, while a repeated id
        // throws instead of replacing the earlier entry.
        component.view.tag?.let { viewTag ->
            val id = viewTag as? String ?: return
            if (components.containsKey(id)) {
                throw IllegalStateException("Can not put an element with id: $id. Element with this ID already exists")
            }
            components[id] = BffDomElement(model, component)
        }
    }

    fun get(componentId: String): BffDomElement? {
        return components[componentId]
    }

    val isEmpty: Boolean
        get() = components.isEmpty()

    fun clear() {
        components.clear()
    }
}
