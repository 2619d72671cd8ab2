/*
 * Stops recording on activity pause if the shared state reports recording or locked, and otherwise
 * ignores the pause.
 */
package kz.albevo.message.conversation.audiorecord.presentation.controller.lifecycle

import kz.albevo.message.conversation.audiorecord.domain.datasource.AudioRecordStateDataSource
import kz.albevo.message.conversation.audiorecord.domain.entities.record.AudioRecordUseCase

internal class DefaultAudioRecordLifecycleController(
    private val audioRecordUseCase: AudioRecordUseCase,
    private val audioRecordStateDataSource: AudioRecordStateDataSource
) : AudioRecordLifecycleController {

    override fun onActivityPause() {
        // Both the plain and the locked state count as active, so a locked recording is stopped as
        // well.
        if (audioRecordStateDataSource.isRecording() || audioRecordStateDataSource.isLocked()) {
            audioRecordUseCase.stopRecording()
        }
    }
}
