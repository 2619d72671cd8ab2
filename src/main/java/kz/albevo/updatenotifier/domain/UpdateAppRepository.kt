/*
 * Data contract that fetches the update message as a Success or Error Response, or reads a cached
 * critical flag that may be null.
 */
package kz.albevo.updatenotifier.domain

import kz.albevo.sdk.util.model.Response

interface UpdateAppRepository {

    fun getUpdateAppMessage(): Response<UpdateMessage, Exception>

    fun isCriticalUpdateFromCache(): Boolean?
}
