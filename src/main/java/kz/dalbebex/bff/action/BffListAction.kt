/*
 * Declares an action that is also handed the live data holding the current result list, with the
 * listener optional.
 */
package kz.dalbebex.bff.action

import androidx.lifecycle.MutableLiveData

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.dalbebex.api.response.BffResultsItem

interface BffListAction : BffAction {
    fun performWithList(
        context: BffActionContext,
        currentListLiveData: MutableLiveData<List<BffResultsItem>>?,
        listener: BffActionListener? = null,
    ): Boolean
}
