/*
 * Opens the complex details screen for a URI taken from the action, then reports a complex link
 * click with the action's analytics parameters. It returns true once the screen is started.
 */
package kz.dalbebex.bff.action.advert

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.dalbebex.complex.details.presentation.ComplexDetailsRouter
import kz.dalbebex.complex.results.presentation.ComplexListEventHandler

class ComplexLinkClickAction(
    private val complexDetailRouter: ComplexDetailsRouter,
    private val complexListEventHandler: ComplexListEventHandler,
) : BffAction {
    override fun performWithContext(
        context: BffActionContext,
        listener: BffActionListener?,
    ): Boolean {
        val activity = context.uiViewActivity ?: return false
        // The uri is looked up in the component target, then the context data, then the context target
        val uri = context.componentModel
            ?.target
            ?.customData
            ?.get("uri")
            ?.toString()
            ?: context.customData
                ?.get("uri")
                ?.toString()
            ?: context.target
                ?.customData
                ?.get("uri")
                ?.toString()
            ?: return false

        // This point is reached only when one of the three places held a URI. Otherwise the method
        // has already returned false and no click event is sent.
        activity.startActivity(
            complexDetailRouter.createIntent(activity, uri),
        )

        // The click event goes out only after the screen is started. A value that is not a map is
        // passed on as null.
        context.customData?.get(ANALYTICS_PARAMETERS_KEY)?.let {
            complexListEventHandler.sendComplexLinkClickEvent(
                it as? Map<String, Any>,
            )
        }

        return true
    }
}

