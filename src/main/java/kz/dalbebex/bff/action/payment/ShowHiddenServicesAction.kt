/*
 * Replaces the list in the LiveData with a rebuilt one. In items whose id matches `item_id`, the
 * "show more" entry is set to gone and entries named in `hidden_services_names` are set to
 * visible. All other items are kept in their original order. The optional logging map is then sent
 * as an analytics event.
 */
package kz.dalbebex.bff.action.payment

import androidx.lifecycle.MutableLiveData
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.dalbebex.api.response.BffResultsItem
import kz.dalbebex.bff.action.BffListAction
import kz.dalbebex.utils.copyMap

private const val SHOW_MORE_SERVICES = "show-more-services"
private const val ID = "id"
private const val SERVICE_KEY = "service_key"
private const val ATTRIBUTES = "attributes"
private const val VISIBILITY = "visibility"
private const val VISIBLE = "visible"
private const val GONE = "gone"
private const val HIDDEN_SERVICES_NAMES = "hidden_services_names"
private const val ITEM_ID = "item_id"
private const val LOGGING_KEY = "logging"

/**
 * Action to set visibility = visible for hidden services
 */
class ShowHiddenServicesAction(
    private val analyticsFacade: AnalyticsFacade,
) : BffListAction {

    /**
     * Without a list, the action does nothing but still reports that it was handled.
     */
    override fun performWithContext(context: BffActionContext, listener: BffActionListener?): Boolean {
        return true
    }

    override fun performWithList(
        context: BffActionContext, currentListLiveData: MutableLiveData<List<BffResultsItem>>?, listener: BffActionListener?
    ): Boolean {
        // With no list, the method returns false and sends no analytics.
        val currentList = currentListLiveData?.value ?: return false
        // A model id matches only when it equals this string. A non-string id never matches.
        val id = context.customData?.get(ITEM_ID).toString()
        val hiddenServicesNames = context.customData?.get(HIDDEN_SERVICES_NAMES) as? List<*>
        val newList = mutableListOf<BffResultsItem>()
        currentList.forEach { item ->
            if (item.model[ID] != id) {
                newList.add(item)
                return@forEach
            }
            // The show-more key is checked first, so it is hidden even if its name also appears in
            // the hidden names.
            when (item.model[SERVICE_KEY]) {
                SHOW_MORE_SERVICES -> {
                    val newItem = setVisibilityAndGetItem(item, GONE)
                    newList.add(newItem)
                }

                in hiddenServicesNames.orEmpty() -> {
                    val newItem = setVisibilityAndGetItem(item, VISIBLE)
                    newList.add(newItem)
                }

                else -> {
                    newList.add(item)
                }
            }
        }
        // LiveData's value setter must run on the main thread.
        currentListLiveData.value = newList
        // The event is sent even when no item matched.
        sendShowServicesAnalytics(context.customData)
        return true
    }

    private fun setVisibilityAndGetItem(
        bffResultsItem: BffResultsItem, visibility: String
    ): BffResultsItem {
        val newModel = bffResultsItem.model.copyMap()
        // Visibility is written into every nested value that holds a mutable attributes map.
        // Values of any other shape are skipped.
        newModel.values.forEach {
            val attributes = (it as? Map<*, *>)?.get(ATTRIBUTES) as? MutableMap<String, Any?> ?: return@forEach
            attributes[VISIBILITY] = visibility
        }
        return BffResultsItem(bffResultsItem.kind, newModel)
    }

    private fun sendShowServicesAnalytics(loggingData: Map<String, Any>?) {
        // Without a "logging" map, no event is sent.
        val analyticsParams = loggingData?.get(LOGGING_KEY) as? Map<String, Any?> ?: return
        analyticsFacade.sendEvent(analyticsParams)
    }
}
