/*
 * Lifecycle controls for message sending: start, stop and restart.
 */
package kz.albevo.message.domain

interface MessageQueueController {

    fun start()

    fun stop()

    fun restart()

}
