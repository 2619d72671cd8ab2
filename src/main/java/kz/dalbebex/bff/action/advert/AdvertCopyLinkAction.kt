/*
 * BFF action that copies an advert's link to the clipboard through Util.copyToClipboard.
 */
package kz.dalbebex.bff.action.advert

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.dalbebex.utils.Util

internal class AdvertCopyLinkAction() : BffAction {

    override fun performWithContext(
        context: BffActionContext,
        listener: BffActionListener?
    ): Boolean {
        // Checks the action's own custom data first, then its target's, then the component
        // target's. The first non-null "uri" wins. If none is found, it returns false and nothing
        // is copied.
        val uri = context.customData?.get("uri")
            ?: context.target?.customData?.get("uri")
            ?: context.componentModel?.target?.customData?.get("uri")
            ?: return false

        // Any value type is accepted because it is converted with toString.
        Util.copyToClipboard(context.uiViewActivity, uri.toString())
        return true
    }
}
