/*
 * Ways to leave location picking: finish with a chosen GeoPoint, finish without one, request
 * permission, or open location settings.
 */
package kz.albevo.message.conversation.attach.location.presentation.model

import kz.albevo.location.domain.model.GeoPoint

sealed class AttachLocationNavigation {

    data class Finish(val geoPoint: GeoPoint) : AttachLocationNavigation()

    object FinishEmpty : AttachLocationNavigation()

    object RequestPermission : AttachLocationNavigation()

    object EnableLocationInSettings : AttachLocationNavigation()
}
