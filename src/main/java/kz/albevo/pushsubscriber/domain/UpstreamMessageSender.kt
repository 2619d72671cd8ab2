/*
 * Contract for sending an upstream message about a notification's processing.
 */
package kz.albevo.pushsubscriber.domain

import kz.albevo.pushsubscriber.domain.model.UpstreamMessageData

internal interface UpstreamMessageSender {
    fun sendUpstreamMessage(upstreamMessageData: UpstreamMessageData)
}
