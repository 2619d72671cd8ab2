/*
 * Contract for building ServerMessage values from plain arguments. It covers text, audio,
 * location, file and date-separator messages, plus a typed message built from a queued request.
 */
package kz.albevo.message.domain

import kz.albevo.message.domain.model.message.MessageQueueRequestData
import kz.albevo.message.domain.model.message.MessageType
import kz.albevo.message.domain.model.message.ServerMessage

interface LocalMessageFactory {

    fun createTextServerMessage(text: String): ServerMessage

    /**
     * This overload differs from the one above only in that the caller supplies localId.
     */
    fun createTextServerMessage(
        text: String,
        localId: String
    ): ServerMessage

    fun createTextServerMessageWithCustomArguments(
        text: String,
        localId: String,
        createdAt: String
    ): ServerMessage

    /**
     * timestamp is nullable, so a separator can be made without one.
     */
    fun createSeparatorDateServerMessage(
        localId: String,
        createdAt: String,
        timestamp: Long?
    ): ServerMessage

    /**
     * Unlike the other methods, which take single fields, this one builds from a whole
     * MessageQueueRequestData under the given MessageType.
     */
    fun createServerMessageWithCustomArguments(
        type: MessageType,
        messageRequest: MessageQueueRequestData
    ): ServerMessage

    fun createAudioServerMessageWithCustomArguments(
        localId: String,
        audioFileLength: Int,
        audioFilePath: String,
        createdAt: String
    ): ServerMessage


    fun createLocationServerMessage(
        latitude: String,
        longitude: String,
        zoom: String
    ): ServerMessage


    fun createFileServerMessage(
        fileName: String,
        mimeType: String
    ): ServerMessage

}
