/*
 * Turns a JSON message from the signing web page into a domain event by reading it as a message
 * that holds only a name and matching that name against the event constants below.
 */
package kz.dalbebex.govsigning.data.mapper

import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.dalbebex.govsigning.data.model.GovSigningJsEventMessage
import kz.dalbebex.govsigning.domain.mapper.GovSigningJsEventMapper
import kz.dalbebex.govsigning.domain.model.GovSigningJsEvent

/* JS event names received from the web part of the app */
private const val CLOSE_EVENT = "CloseGovSigning"
private const val BACK_NAVIGATION_CHANGED_EVENT = "navigateToPrevScreen"
private const val AGREEMENT_SIGNING_FINISH_EVENT = "FinishGovSigning"
private const val SIGNATURE_REVOCATION_FINISH_EVENT = "FinishRevocationESignature"

/**
 * Default [GovSigningJsEventMapper] implementation
 */
class DefaultGovSigningJsEventMapper(
    private val objectMapper: ObjectMapper,
): GovSigningJsEventMapper {

    override fun getGovSigningJsEvent(json: String): GovSigningJsEvent? {
        // A null parse result ends the mapping with null before any name is checked.
        val govSigningJsEventMessage: GovSigningJsEventMessage =
            objectMapper.readValueSafely(json, GovSigningJsEventMessage::class.java) ?: return null

        // A null or unknown name matches no branch and falls through to null.
        return when (govSigningJsEventMessage.name) {
            BACK_NAVIGATION_CHANGED_EVENT -> GovSigningJsEvent.BackNavigationChanged

            CLOSE_EVENT -> GovSigningJsEvent.Close

            // Signing and revocation both become one Finish event, so listeners cannot tell them
            // apart.
            AGREEMENT_SIGNING_FINISH_EVENT,
            SIGNATURE_REVOCATION_FINISH_EVENT -> GovSigningJsEvent.Finish

            else -> null
        }
    }
}
