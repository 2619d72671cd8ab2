/*
 * Contract for turning a JSON string into a signing-page event, or null.
 */
package kz.dalbebex.govsigning.domain.mapper

import kz.dalbebex.govsigning.domain.model.GovSigningJsEvent

interface GovSigningJsEventMapper {
    fun getGovSigningJsEvent(json: String): GovSigningJsEvent?
}
