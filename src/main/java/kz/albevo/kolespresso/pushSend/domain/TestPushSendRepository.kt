/*
 * Declares creation of a test push from string parameters, returning success or exception.
 */
package kz.albevo.kolespresso.pushSend.domain

import kz.albevo.sdk.util.model.Response

interface TestPushSendRepository {

    fun createTestPush(dataParameters: Map<String, String>) : Response<Boolean, Exception>
}
