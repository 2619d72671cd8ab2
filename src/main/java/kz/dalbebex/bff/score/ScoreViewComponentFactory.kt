/*
 * Returns a new ScoreViewComponent for the name "score-view". Any other name yields null.
 */
package kz.dalbebex.bff.score

import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentFactory

private const val SCORE_VIEW_COMPONENT = "score-view"

class ScoreViewComponentFactory : BffComponentFactory {
    override fun createComponent(name: String): BffComponent? {
        return when (name) {
            SCORE_VIEW_COMPONENT -> ScoreViewComponent()
            else -> null
        }
    }
}
