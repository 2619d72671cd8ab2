/*
 * Starts the advert statistics screen from an intent built by the router. It needs both a URL and
 * a title from custom data.
 */
package kz.dalbebex.bff.action.advert

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.dalbebex.statistics.AdvertStatisticsViewRouter

private const val STATISTICS_URL = "url"
private const val STATISTICS_TITLE = "title"

internal class AdvertStatisticsClickAction(private val statisticsViewRouter: AdvertStatisticsViewRouter) : BffAction{
    override fun performWithContext(
        context: BffActionContext,
        listener: BffActionListener?,
    ): Boolean {
        val activity = context.uiViewActivity
        val url = getValueByKey(context, STATISTICS_URL) ?: return false
        val title = getValueByKey(context, STATISTICS_TITLE) ?: return false
        // With no activity nothing is started, and the result is false in every case.
        activity?.startActivity(
            statisticsViewRouter.createIntent(
                context = activity,
                url = url,
                title = title
            )
        )
        return false

    }
    /**
     * Each key is searched separately through the three maps in order, so the url and the title
     * may come from different maps. Any found value is converted with toString.
     */
    private fun getValueByKey(context: BffActionContext, key: String): String? {
        context.componentModel?.target?.customData?.get(key)?.also { return it.toString() }
        context.customData?.get(key)?.also { return it.toString() }
        context.target?.customData?.get(key)?.also { return it.toString() }
        return null
    }
}
