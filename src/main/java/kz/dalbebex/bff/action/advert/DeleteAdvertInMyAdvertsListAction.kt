/*
 * Handles a delete action by reading an id and a status from the action's custom data and passing
 * both to the list updater. Nothing is sent when the data or the status is absent.
 */
package kz.dalbebex.bff.action.advert

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.utilities.toSafeInt
import kz.dalbebex.cabinet.adverts.model.MyAdvertsListUpdater

class DeleteAdvertInMyAdvertsListAction(
    private val myAdvertsListUpdater: MyAdvertsListUpdater
) : BffAction {

    override fun performWithContext(context: BffActionContext, listener: BffActionListener?): Boolean {
        context.customData?.let { data ->
            val id = data[ID].toSafeInt()
            val status = data[STATUS]?.toString() ?: return@let

            myAdvertsListUpdater.onDelete(id, status)
        }

        // Returns false whether or not the updater was called.
        return false
    }
}

private const val ID = "id"

private const val STATUS = "status"
