/*
 * Reply body of the test-send call; only status is read, and it may be null.
 */
package kz.albevo.kolespresso.pushSend.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class PushSendResponseData(

    @JsonProperty("status")
    val status: String?

) : Serializable
