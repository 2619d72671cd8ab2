/*
 * Declares a stateless contract with no method bodies, leaving call order and effects to
 * implementers; only the send-start and send-stop calls carry data.
 */
package kz.albevo.message.conversation.audiorecord.presentation.controller.async

import kz.albevo.message.conversation.audiorecord.domain.model.AudioFile
import kz.albevo.message.conversation.audiorecord.domain.model.OutgoingParams
import kz.albevo.message.domain.model.message.MessageQueueRequestAnalyticsData

interface AudioRecordAsyncController {
    fun onDetach()
    fun onStartShowStartRecordHint()
    fun onStartShowRecordCancelledHint()
    /**
     * Receives the outgoing parameters and the analytics data together in one call.
     */
    fun onStartSendingAudioFile(
        outgoingParams: OutgoingParams,
        analyticsData: MessageQueueRequestAnalyticsData
    )

    fun onStartRecording()
    fun onStopRecording()
    /**
     * Names the send to stop by conversation id and audio file.
     */
    fun onStopSendingAudioFile(conversationId: Long, audioFile: AudioFile)
    fun onStartRemoveAudioFile()
}
