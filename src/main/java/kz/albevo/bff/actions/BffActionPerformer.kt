package kz.albevo.bff.actions

import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.utilities.BffIdentifier

/**
 * Performer that is responsible for performing the action for an identifier.
 */
interface BffActionPerformer {
    /**
     * Returns whether the action was performed; all extra inputs are optional and default to null.
     */
    fun performAction(
        identifier: BffIdentifier,
        componentModel: BffComponentModel? = null,
        customData: Map<String, Any>? = null,
        component: BffComponent? = null,
        actionListener: BffActionListener? = null): Boolean
}
