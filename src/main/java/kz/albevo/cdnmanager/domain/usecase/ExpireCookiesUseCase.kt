/*
 * Reports cookies as expired once the time since the last update, plus the update delay, reaches
 * pingInterval minutes.
 */
package kz.albevo.cdnmanager.domain.usecase

import java.util.concurrent.TimeUnit

import kz.albevo.cdnmanager.domain.model.CdnPingConfiguration
import kz.albevo.cdnmanager.domain.repository.CookiesExpireRepository
import kz.albevo.sdk.util.model.get

internal class ExpireCookiesUseCase(
    private val cookiesExpireRepository: CookiesExpireRepository,
    private val cdnPingConfiguration: CdnPingConfiguration
) {

    /**
     * Example: pingInterval 5 is 300000 ms, so 200000 ms elapsed plus a 100000 ms delay reaches it
     * and the cookies count as expired.
     */
    fun isExpired(): Boolean =
        (
            System.currentTimeMillis() -
                cookiesExpireRepository.getLastUpdateTime().get<Long>() +
                cookiesExpireRepository.getUpdateDelay().get<Long>()
            ) >= TimeUnit.MINUTES.toMillis(cdnPingConfiguration.pingInterval)
}
