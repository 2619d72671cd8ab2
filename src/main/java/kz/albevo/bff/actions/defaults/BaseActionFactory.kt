/*
 * Maps each of the four base action names to a new instance of its default action on every call;
 * any other name yields null, so the caller can tell the name is unknown.
 */
package kz.albevo.bff.actions.defaults

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionFactory

/**
 * Factory that provides the default base actions
 */
class BaseActionFactory: BffActionFactory {
    override fun createActionWithName(name: String): BffAction? {
        return when (name) {
            LOADING_STATE -> LoadingStateAction()
            TOGGLE_VIEW_VISIBILITY -> ToggleViewVisibilityAction()
            REFRESH -> RefreshAction()
            CHANGE_VIEW_STATE -> ChangeViewStateAction()
            else -> null
        }
    }
}
