/*
 * Gives back the installation's phone id from InstallationId, always wrapped as Success. There is
 * no Error branch.
 */
package kz.dalbebex.devsettings.data

import kz.albevo.devoptions.identifiers.domain.repository.XPhoneIDRepository
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.utils.InstallationId

class DalbebexXPhoneIDRepository(private val installationId: InstallationId) : XPhoneIDRepository {
    override fun getXPhoneID(): Response<String, Exception> {
        val phoneId = installationId.getPhoneId()
        return Response.Success(phoneId)
    }
}
