package kz.albevo.bff.components.defaults

import android.view.View
import android.view.ViewGroup
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentChildAdderDelegate

/**
 * Gives each child an id made by joining the parent id's digits with a running counter that
 * increases on every call.
 */
internal class DefaultBffComponentChildAdderDelegate(
    private var childrenStartIndex: Int = DEFAULT_CHILDREN_ID_START_INDEX
) : BffComponentChildAdderDelegate {

    override fun addChildComponent(parent: ViewGroup, component: BffComponent) {
        component.view.id = generateChildId(parent)
        parent.addView(component.view)
    }

    override fun generateChildId(parent: View): Int {
        // Example: parent id 12 with counter 3 gives "123", so 123. A long id can overflow Int and
        // make toInt throw, and a negative parent id puts a minus sign inside the string.
        return "${parent.id}${childrenStartIndex}".toInt().also {
            childrenStartIndex++
        }
    }
}

private const val DEFAULT_CHILDREN_ID_START_INDEX = 0
