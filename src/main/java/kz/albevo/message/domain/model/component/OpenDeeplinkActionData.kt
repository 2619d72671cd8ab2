/*
 * Action data for opening a deeplink, which passes ActionType.OpenDeeplink to its parent
 * constructor.
 */
package kz.albevo.message.domain.model.component

import kotlinx.parcelize.Parcelize

@Parcelize
data class OpenDeeplinkActionData(
    val url: String
) : MessageComponentModelActionData(ActionType.OpenDeeplink)
