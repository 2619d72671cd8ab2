/*
 * Holds the recorder's current state, set by the record use case and queried through three boolean
 * checks.
 */
package kz.albevo.message.conversation.audiorecord.domain.datasource

import kz.albevo.message.conversation.audiorecord.domain.model.AudioRecordState

internal interface AudioRecordStateDataSource {
    fun setAudioRecordState(state: AudioRecordState)
    fun isRecording(): Boolean
    fun isLocked(): Boolean
    fun isPlayable(): Boolean
}
