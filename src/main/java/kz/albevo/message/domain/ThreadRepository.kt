/*
 * Fetches the care service thread id as a Long inside a Response.
 */
package kz.albevo.message.domain

import kz.albevo.sdk.util.model.Response

interface ThreadRepository {

    fun getCareServiceThreadId(): Response<Long, Exception>

}
