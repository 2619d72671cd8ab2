/*
 * Exposes the phone id held by the injected InstallationId, always as Response.Success, so it is
 * listed among the other identifiers.
 */
package kz.albevo.devoptions.identifiers.data

import kz.albevo.devoptions.identifiers.domain.repository.XPhoneIDRepository
import kz.albevo.network.model.InstallationId
import kz.albevo.sdk.util.model.Response

internal class DefaultXPhoneIDRepository(
    private val installationId: InstallationId
) : XPhoneIDRepository {

    override fun getXPhoneID(): Response<String, Exception> =
        Response.Success(installationId.phoneId)
}
