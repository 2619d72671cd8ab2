/*
 * A callback that is told, by identifier, when an action has finished.
 */
package kz.albevo.bff.actions

import kz.albevo.bff.utilities.BffIdentifier

interface BffActionListener {
    fun onActionFinished(identifier: BffIdentifier)
}
