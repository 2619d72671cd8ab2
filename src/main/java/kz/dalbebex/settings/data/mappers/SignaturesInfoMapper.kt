/*
 * Turns the nullable signatures response into a domain model with no null fields.
 */
package kz.dalbebex.settings.data.mappers

import kz.dalbebex.settings.data.model.SignaturesInfoResponse
import kz.dalbebex.settings.domain.model.SignaturesInfo

class SignaturesInfoMapper {

    fun map(response: SignaturesInfoResponse): SignaturesInfo {
        // A null url becomes an empty string, and a null hasSignatures becomes false.
        return SignaturesInfo(url = response.url ?: "", hasSignatures = response.hasSignatures ?: false)
    }
}
