/*
 * Rewrites an advert target's uri with the advert id and source, then runs each of the target's
 * actions with that data.
 */
package kz.dalbebex.bff.action

import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.sources.DefaultBffComponentModel

private const val KEY_ADVERT_SOURCE = "advert_source"

fun BffActionPerformer.handleAdvertClick(
    advertId: Long,
    advertModel: DefaultBffComponentModel,
    source: String
) {
    val customData = advertModel.target?.customData?.toMutableMap() ?: return
    val uri = customData["uri"] ?: return
    // Example: uri "x/" with id 7 and source "feed" becomes "x/7?advert_source=feed".
    customData["uri"] = "$uri$advertId?$KEY_ADVERT_SOURCE=$source"
    advertModel.target?.actionIdentifiers?.forEach {
        performAction(it, customData = customData as Map<String, Any>)
    }
}
