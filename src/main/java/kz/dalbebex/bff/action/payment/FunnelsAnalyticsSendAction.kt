/*
 * Sends funnel click analytics from an action. It takes the funnels map nested under "logging" in
 * the action data and hands it to the funnel logger with the "logger:click" identifier and no
 * service.
 */
package kz.dalbebex.bff.action.payment

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.utilities.BffIdentifier

class FunnelsAnalyticsSendAction(
    private val funnelClickAnalyticsLogger: FunnelClickBffAnalyticsLogger
) : BffAction {

    override fun performWithContext(context: BffActionContext, listener: BffActionListener?): Boolean {
        (context.customData?.get(LOGGING_KEY) as? Map<String, Any?>)
            ?.get(FUNNELS_KEY)?.let { funnels ->
                (funnels as? Map<String, Any?>)?.let { funnelsMap ->
                    funnelClickAnalyticsLogger.logAction(funnelsMap, BffIdentifier(LOGGER_CLICK_IDENTIFIER), null)
                    // Returns true once the funnels map is passed on. It returns false when either
                    // level is missing or is not a map.
                    return true
                }
            }

        return false
    }
}

private const val FUNNELS_KEY = "funnels"

private const val LOGGER_CLICK_IDENTIFIER = "logger:click"

private const val LOGGING_KEY = "logging"
