/*
 * Reads the cookie string and marks the stored cookies invalid.
 */
package kz.albevo.cdnmanager.domain.repository

import kz.albevo.sdk.util.model.Response

internal interface CookiesRepository {
    fun getCookies(): Response<String, Unit>
    fun setCookiesInvalid(): Response<*, *>
}
