/*
 * Received push message: optional title and body plus a mutable string data map.
 */
package kz.albevo.pushsubscriber.domain.model

public data class RemoteMessageData(
    public val title: String?,
    public val body: String?,
    public val data: MutableMap<String, String>
)
