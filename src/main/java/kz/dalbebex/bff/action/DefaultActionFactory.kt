/*
 * Maps action names from server data to action instances, building a new object on every call.
 * Only the two click actions get the injected analytics logger, and a name not listed gives null.
 */
package kz.dalbebex.bff.action

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionFactory
import kz.albevo.bff.actions.BffAnalyticsLogger

private const val OPEN_URI = "open-uri"
private const val OPEN_IN_BROWSER = "open-in-browser"
private const val SHOWN = "shown"
private const val CLICK = "click"
private const val DEBOUNCED_CLICK = "debounced-click"
private const val GO_BACK = "go-back"
private const val MESSAGE = "message"
private const val TEXT_SHARE = "text-share"
private const val NAVIGATION = "navigation"
private const val ALERT = "alert"

class DefaultActionFactory(
    private val analyticsLogger: BffAnalyticsLogger
) : BffActionFactory {
    /**
     * Matching is exact, case-sensitive string equality.
     */
    override fun createActionWithName(name: String): BffAction? {
        return when (name) {
            OPEN_URI -> UriOpenAction()
            OPEN_IN_BROWSER -> OpenInBrowserAction()
            SHOWN -> DefaultShownAction()
            CLICK -> DefaultClickAction(analyticsLogger)
            // Although each call builds a new instance, all of them share one debounce timestamp.
            DEBOUNCED_CLICK -> DebouncedClickAction(analyticsLogger)
            GO_BACK -> GoBackAction()
            MESSAGE -> MessageAction()
            TEXT_SHARE -> TextShareAction()
            NAVIGATION -> NavigationAction()
            ALERT -> AlertAction()
            else -> null
        }
    }
}
