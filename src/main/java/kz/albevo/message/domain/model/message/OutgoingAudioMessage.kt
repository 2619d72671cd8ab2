/*
 * Describes an audio message waiting to be sent, with the recorded file path, its length in
 * seconds and a local id.
 */
package kz.albevo.message.domain.model.message

import java.io.Serializable

import kz.albevo.message.domain.model.MessageDestination

/**
 * Audio messages carry no text, so the Message base receives this empty string.
 */
private const val EMPTY_TEXT = ""

data class OutgoingAudioMessage(
    val receiverId: String,
    val destination: MessageDestination,
    val filePath: String,
    val audioLengthInSeconds: Int,
    val localId: String
): Message(MessageType.Audio, EMPTY_TEXT), Serializable
