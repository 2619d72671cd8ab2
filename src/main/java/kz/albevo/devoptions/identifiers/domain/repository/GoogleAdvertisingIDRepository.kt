/*
 * Contract for the Google advertising ID, returned as a Response holding either the string or an
 * Exception.
 */
package kz.albevo.devoptions.identifiers.domain.repository

import kz.albevo.sdk.util.model.Response

internal interface GoogleAdvertisingIDRepository {
    fun getGoogleAdvertisingID(): Response<String, Exception>
}
