/*
 * Turns quick-filter UI events into analytics events sent through the shared AnalyticsFacade.
 * Displaying filters sends one view event, while applying and discarding a filter both send the
 * same click event, told apart only by its action_type parameter.
 */
package kz.dalbebex.complex.results.domain

import kz.albevo.analytics.core.AnalyticsFacade

internal class DefaultQuickFiltersAnalyticsFacade(
    private val analyticsFacade: AnalyticsFacade,
) : QuickFiltersAnalyticsFacade {

    /**
     * Both strings are sent as given, with no splitting or joining here, under the same keys that
     * the click events use for a single filter.
     */
    override fun onQuickFiltersDisplayed(idsContainer: String, titlesContainer: String) {
        analyticsFacade.sendEvent(
            eventName = VIEW_QUICK_FILTER_KEY,
            parametersMap = mapOf(
                QUICK_FILTER_ID to idsContainer,
                QUICK_FILTER_TITLE to titlesContainer
            )
        )
    }

    override fun onQuickFilterApplied(id: String, title: String) {
        analyticsFacade.sendEvent(
            eventName = QUICK_FILTER_CLICK_KEY,
            parametersMap = mapOf(
                QUICK_FILTER_ID to id,
                QUICK_FILTER_TITLE to title,
                QUICK_FILTER_CLICK_ACTION_TYPE to QUICK_FILTER_CLICK_ACTION_TYPE_ON_VALUE,
            )
        )
    }

    /**
     * Identical to onQuickFilterApplied except that action_type is "off", so two calls with the
     * same id and title differ only in that one parameter.
     */
    override fun onQuickFilterDiscarded(id: String, title: String) {
        analyticsFacade.sendEvent(
            eventName = QUICK_FILTER_CLICK_KEY,
            parametersMap = mapOf(
                QUICK_FILTER_ID to id,
                QUICK_FILTER_TITLE to title,
                QUICK_FILTER_CLICK_ACTION_TYPE to QUICK_FILTER_CLICK_ACTION_TYPE_OFF_VALUE,
            )
        )
    }
}

private const val VIEW_QUICK_FILTER_KEY: String = "view_fast_filter"

private const val QUICK_FILTER_CLICK_KEY: String = "click_on_fast_filter"

private const val QUICK_FILTER_CLICK_ACTION_TYPE: String = "action_type"

private const val QUICK_FILTER_CLICK_ACTION_TYPE_ON_VALUE: String = "on"

private const val QUICK_FILTER_CLICK_ACTION_TYPE_OFF_VALUE: String = "off"

private const val QUICK_FILTER_ID: String = "fast_filter_id"

private const val QUICK_FILTER_TITLE: String = "fast_filter_alias"
