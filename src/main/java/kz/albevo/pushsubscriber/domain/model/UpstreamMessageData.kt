/*
 * Upstream message payload: processing stage, notification id, and extra data defaulting to empty.
 */
package kz.albevo.pushsubscriber.domain.model

internal data class UpstreamMessageData(
    val pushProcessType: PushProcessType,
    val notificationId: String,
    val data: Map<String, String> = emptyMap()
)
