/*
 * Maps the action name "show" to a new GalleryAction on each call; any other name returns null.
 */
package kz.dalbebex.bff.action.gallery

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionFactory

private const val SHOW = "show"

class GalleryActionFactory : BffActionFactory {
    override fun createActionWithName(name: String): BffAction? {
        return when (name) {
            SHOW -> GalleryAction()
            else -> null
        }
    }
}
