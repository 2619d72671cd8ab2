/*
 * A callback contract that takes an ActionAllows when a permission change is reported.
 */
package kz.albevo.websocket.domain

import kz.albevo.websocket.domain.model.ActionAllows

interface ConversationPermissionHandler {
    fun onPermissionChanged(actionAllows: ActionAllows)
}
