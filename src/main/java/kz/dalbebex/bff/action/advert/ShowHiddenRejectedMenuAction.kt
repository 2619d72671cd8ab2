/*
 * Changes one advert's rejection menu inside the live list. Rows whose model id equals item_id
 * from the action data are changed: the rejected_reason row is hidden, and rows whose container
 * key appears in hidden_reject_menu are shown. Each changed row is rebuilt from a copied model
 * with the visibility attributes overwritten, and the new list is posted back to the LiveData.
 */
package kz.dalbebex.bff.action.advert

import androidx.lifecycle.MutableLiveData
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.dalbebex.api.response.BffResultsItem
import kz.dalbebex.bff.action.BffListAction
import kz.dalbebex.utils.copyMap

class ShowHiddenRejectedMenuAction : BffListAction {

    override fun performWithList(
        context: BffActionContext,
        currentListLiveData: MutableLiveData<List<BffResultsItem>>?,
        listener: BffActionListener?
    ): Boolean {
        currentListLiveData?.value?.let { list ->
            val itemId = context.customData?.get(ITEM_ID).toString()
            val rejectedMenuKeys = context.customData?.get(HIDDEN_REJECT_MENU) as? List<*>

            val updatedList = list.mapNotNull { item ->
                if (item.model[ID] == itemId) {
                    val key = item.model[REJECT_CONTAINER_KEY]
                    when {
                        // The rejected_reason check comes first, so that row is hidden even if its
                        // key is also listed in hidden_reject_menu.
                        key == REJECTED_REASON -> setVisibilityAndGetItem(item, GONE)
                        rejectedMenuKeys?.contains(key) == true ->
                            setVisibilityAndGetItem(item, VISIBLE)
                        else -> item
                    }
                } else item
            }

            currentListLiveData.value = updatedList
            // Returns true once the list is replaced, and false when the LiveData or its value is
            // null.
            return true
        }

        return false
    }

    @Suppress("UNCHECKED_CAST")
    private fun setVisibilityAndGetItem(item: BffResultsItem, value: String): BffResultsItem {
        val model = item.model.copyMap()

        // Only component models that are maps holding a mutable attributes map are changed; all
        // other components are skipped.
        model.values.forEach { componentModel ->
            val attributes = (componentModel as? Map<String, Any>)?.get(ATTRIBUTES) as? MutableMap<Any, Any> ?: return@forEach
            attributes[VISIBILITY] = value
        }

        return BffResultsItem(item.kind, model)
    }

    /**
     * A plain context call does nothing and returns true; the list work happens in
     * performWithList.
     */
    override fun performWithContext(context: BffActionContext, listener: BffActionListener?): Boolean = true
}

private const val ATTRIBUTES = "attributes"

private const val GONE = "gone"

private const val HIDDEN_REJECT_MENU = "hidden_reject_menu"

private const val ID = "id"

private const val ITEM_ID = "item_id"

private const val REJECTED_REASON = "rejected_reason"

private const val REJECT_CONTAINER_KEY = "reject_container_key"

private const val VISIBILITY = "visibility"

private const val VISIBLE = "visible"
