package kz.albevo.updatenotifier.data

import kz.albevo.sdk.util.model.Response
import kz.albevo.updatenotifier.domain.UpdateMessage

/**
 * [UpdateMessage] request manager
 * getStartupMessage requests [UpdateMessage] with the given request data
 */
interface UpdateAppDataSource {

    /**
     * Returns failures as Response.Error instead of throwing.
     */
    fun getStartupMessage(requestData: Map<String, Any>): Response<UpdateMessage, Exception>
}
