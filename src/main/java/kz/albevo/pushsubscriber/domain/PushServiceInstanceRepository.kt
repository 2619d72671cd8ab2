/*
 * Contract to refresh the push token and fetch it as a Response.
 */
package kz.albevo.pushsubscriber.domain

import kz.albevo.sdk.util.model.Response

internal interface PushServiceInstanceRepository {
    fun updateToken()

    fun getToken(): Response<String, Exception>
}
