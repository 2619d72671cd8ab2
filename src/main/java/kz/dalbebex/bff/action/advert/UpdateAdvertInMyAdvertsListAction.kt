/*
 * Forwards an advert update to the list updater. It combines the id, status and state change from
 * the action data with a remote flag saying whether advert buttons can be edited in the cabinet
 * list. Without a status, nothing is sent.
 */
package kz.dalbebex.bff.action.advert

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.utilities.toSafeInt
import kz.albevo.fetcher.Fetcher
import kz.dalbebex.cabinet.adverts.model.MyAdvertsListUpdater

class UpdateAdvertInMyAdvertsListAction(
    private val myAdvertsListUpdater: MyAdvertsListUpdater,
    private val fetcher: Fetcher
) : BffAction {

    override fun performWithContext(
        context: BffActionContext,
        listener: BffActionListener?
    ): Boolean {
        context.customData?.let { data ->
            val id = data[ID].toSafeInt()
            val status = data[STATUS]?.toString() ?: return@let
            // A missing or non-string state_change falls back to "nothing".
            val stateChange = data[STATE_CHANGE] as? String ?: STATE_CHANGED_NOTHING
            val isCanEditInList = fetcher.getBoolean("control_advert_buttons_in_cabinet_list")

            myAdvertsListUpdater.onUpdate(id, status, stateChange, isCanEditInList)
        }

        // Always returns false, even after an update.
        return false
    }
}

private const val ID = "id"

private const val STATE_CHANGE = "state_change"

private const val STATE_CHANGED_NOTHING = "nothing"

private const val STATUS = "status"
