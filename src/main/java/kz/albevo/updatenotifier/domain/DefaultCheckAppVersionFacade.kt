/*
 * Answers the critical-update question by calling UpdateAppRepository and reducing its answers to
 * plain Booleans.
 */
package kz.albevo.updatenotifier.domain

import kz.albevo.sdk.util.model.Response

class DefaultCheckAppVersionFacade(
    val updateAppRepository: UpdateAppRepository
) : CheckVersionFacade {

    override fun isCriticalUpdateFromCache(): Boolean {
        // A null cache answer counts as not critical.
        return updateAppRepository.isCriticalUpdateFromCache() ?: false
    }

    override fun isCriticalUpdate(): Boolean {
        // An Error response yields false, so a failed lookup reports no critical update.
        return when (val updateAppMessage = updateAppRepository.getUpdateAppMessage()) {
            is Response.Success -> updateAppMessage.result.isEmergency()
            is Response.Error -> false
        }
    }
}
