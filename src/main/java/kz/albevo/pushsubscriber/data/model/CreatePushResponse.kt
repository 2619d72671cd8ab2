package kz.albevo.pushsubscriber.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Response after subscribing to push notifications
 *
 * @property status status string
 * @constructor Create [CreatePushResponse]
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal data class CreatePushResponse(
    @JsonProperty("status")
    val status: String?
) {
    /**
     * Exact, case-sensitive match against "ok"; a null or missing status counts as failure.
     */
    fun isSuccess(): Boolean = status == OK
}

private const val OK = "ok"
