package kz.albevo.bff.components.defaults

import android.view.View
import android.view.ViewGroup
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentChildAdderDelegate

/**
 * Gives each child a unique id from [View.generateViewId] and advances a running counter on
 * every call.
 */
internal class DefaultBffComponentChildAdderDelegate(
    private var childrenStartIndex: Int = DEFAULT_CHILDREN_ID_START_INDEX
) : BffComponentChildAdderDelegate {

    override fun addChildComponent(parent: ViewGroup, component: BffComponent) {
        component.view.id = generateChildId(parent)
        parent.addView(component.view)
    }

    override fun generateChildId(parent: View): Int {
        // The platform hands out ids that are unique within the process and fit in Int.
        return View.generateViewId().also {
            childrenStartIndex++
        }
    }
}

private const val DEFAULT_CHILDREN_ID_START_INDEX = 0
