/*
 * Keeps the state in one in-memory field that starts at None; each query compares it with a single
 * state, so None answers false to all three checks.
 */
package kz.albevo.message.conversation.audiorecord.domain.datasource

import kz.albevo.message.conversation.audiorecord.domain.model.AudioRecordState

internal class DefaultAudioRecordStateDataSource : AudioRecordStateDataSource {

    private var recordState: AudioRecordState = AudioRecordState.None

    /**
     * There are no transition rules here: any state replaces the previous one.
     */
    override fun setAudioRecordState(state: AudioRecordState) {
        recordState = state
    }

    override fun isRecording(): Boolean {
        return recordState == AudioRecordState.Recording
    }

    override fun isLocked(): Boolean {
        return recordState == AudioRecordState.Locked
    }

    override fun isPlayable() = recordState == AudioRecordState.Playable
}
