/*
 * Creates a new ArticleClickAction for the action name "click", passing it the injected router and
 * analytics facade; every other name returns null.
 */
package kz.dalbebex.bff.action.gidcarousel

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionFactory
import kz.albevo.gid.GidRouter

private const val CLICK = "click"

internal class GidCarouselActionFactory(
    private val gidRouter: GidRouter,
    private val analyticsFacade: AnalyticsFacade
): BffActionFactory {

    override fun createActionWithName(name: String): BffAction? {
        return when (name) {
            CLICK -> ArticleClickAction(gidRouter, analyticsFacade)
            else -> null
        }
    }

}
