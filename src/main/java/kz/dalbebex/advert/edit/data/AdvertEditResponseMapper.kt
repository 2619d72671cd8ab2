/*
 * Converts the API's edit response into the domain model, using -1 for a missing id and true for a
 * missing package-screen flag, and matching the status string against the lowercased enum names.
 */
package kz.dalbebex.advert.edit.data

import kz.dalbebex.advert.edit.domain.model.AdvertEditResponse
import kz.dalbebex.advert.edit.domain.model.AdvertStatus
import kz.dalbebex.api.response.AdvertEditResponse as ApiAdvertEditResponse

private const val NO_ADVERT_ID = -1L

class AdvertEditResponseMapper {

    fun map(apiAdvertEditResponse: ApiAdvertEditResponse): AdvertEditResponse {
        return AdvertEditResponse(
            advertId = apiAdvertEditResponse.id ?: NO_ADVERT_ID,
            status = apiAdvertEditResponse.status?.toAdvertStatusOrNull(),
            shouldShowPackageScreen = apiAdvertEditResponse.showPackageScreen ?: true
        )
    }

    private fun String.toAdvertStatusOrNull(): AdvertStatus? {
        return AdvertStatus.values()
            .find {
                // Only the enum side is lowercased, so an incoming status containing any uppercase
                // letter matches nothing and yields null.
                this == it.toString().lowercase()
            }
    }
}
