/*
 * Supplies the cookie last-update time and update delay, which ExpireCookiesUseCase compares in
 * milliseconds.
 */
package kz.albevo.cdnmanager.domain.repository

import kz.albevo.sdk.util.model.Response

internal interface CookiesExpireRepository {
    fun getLastUpdateTime(): Response<Long, Unit>
    fun getUpdateDelay(): Response<Long, Unit>
}
