/*
 * Reveals the hidden reject-menu rows of one item in a LiveData-backed list. Rows whose id matches
 * item_id are rewritten: the rejected_reason row becomes gone, and rows whose container key
 * appears in hidden_reject_menu become visible. Every other row is kept unchanged, and the rebuilt
 * list replaces the LiveData value. Only performWithList does any work; performWithContext just
 * returns true.
 */
package kz.dalbebex.bff.action.reject

import androidx.lifecycle.MutableLiveData

import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.dalbebex.api.response.BffResultsItem
import kz.dalbebex.bff.action.BffListAction
import kz.dalbebex.utils.copyMap

private const val REJECT_CONTAINER_KEY = "reject_container_key"
private const val HIDDEN_REJECT_MENU = "hidden_reject_menu"
private const val ATTRIBUTES = "attributes"
private const val VISIBILITY = "visibility"
private const val VISIBLE = "visible"
private const val GONE = "gone"
private const val REJECTED_REASON = "rejected_reason"
private const val ID = "id"
private const val ITEM_ID = "item_id"


class ShowHiddenRejectedMenuAction : BffListAction {

    override fun performWithContext(context: BffActionContext, listener: BffActionListener?): Boolean  = true

    override fun performWithList(context: BffActionContext, currentListLiveData: MutableLiveData<List<BffResultsItem>>?, listener: BffActionListener?): Boolean {
        val currentList = currentListLiveData?.value ?: return false
        // A missing item_id becomes the text "null", which matches only rows whose id is that same
        // string.
        val itemId = context.customData?.get(ITEM_ID).toString()
        val hiddenRejectMenu = context.customData?.get(HIDDEN_REJECT_MENU) as? List<String>
        val resultList = arrayListOf<BffResultsItem>()
        for (bffItem in currentList) {
            if (bffItem.model[ID] != itemId) {
                resultList.add(bffItem)
                continue
            }
            val containerKey = bffItem.model[REJECT_CONTAINER_KEY]
            // rejected_reason is checked first, so that row is hidden even if hidden_reject_menu
            // also lists it.
            if (containerKey == REJECTED_REASON) {
                resultList.add(setVisibilityAndGetItem(bffItem, GONE))
                continue
            }
            if (hiddenRejectMenu?.contains(containerKey) == true) {
                resultList.add(setVisibilityAndGetItem(bffItem, VISIBLE))
                continue
            }
            resultList.add(bffItem)
        }
        // Setting value must happen on the main thread, and it notifies observers with the new
        // list.
        currentListLiveData?.value = resultList
        return true
    }

    /**
     * Returns a new BffResultsItem with the same kind, built from a copy of the model with
     * visibility updated.
     */
    private fun setVisibilityAndGetItem(bffItem: BffResultsItem, visibility: String): BffResultsItem {
        val bffItemModel = bffItem.model.copyMap()
        bffItemModel.forEach {
            // Example: an entry {attributes: {visibility: gone}} ends up with visibility set to
            // the given value. An entry that is not a map, or has no mutable attributes map, is
            // skipped through return@forEach, which moves on to the next entry.
            val attributes = (it.value as? Map<String, Any?>)?.get(ATTRIBUTES) as? MutableMap<String, Any?> ?: return@forEach
            attributes[VISIBILITY] = visibility
        }
        return BffResultsItem(bffItem.kind, bffItemModel)
    }

}
