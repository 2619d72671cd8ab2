/*
 * Maps each click to one use-case call and reads the shared record state only to decide whether
 * the big button stops a recording. Cancel and trash both cancel the recording. Trash also
 * releases the player, so a clip being previewed is dropped along with it.
 */
package kz.albevo.message.conversation.audiorecord.presentation.controller.click

import kz.albevo.message.conversation.audiorecord.domain.datasource.AudioRecordStateDataSource
import kz.albevo.message.conversation.audiorecord.domain.entities.play.PlayableUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.record.AudioRecordUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.send.SendAudioRecordUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.showhint.ShowHintUseCase

internal class DefaultAudioRecordClickController(
    private val audioRecordUseCase: AudioRecordUseCase,
    private val showHintUseCase: ShowHintUseCase,
    private val sendAudioRecordUseCase: SendAudioRecordUseCase,
    private val audioRecordStateDataSource: AudioRecordStateDataSource,
    private val playableUseCase: PlayableUseCase
) : AudioRecordClickController {

    override fun onBigButtonClicked() {
        // Only a locked recording is stopped here. In any other state the big-button click does
        // nothing.
        if (audioRecordStateDataSource.isLocked()) {
            audioRecordUseCase.stopRecording()
        }
    }

    override fun onMicLongClicked() {
        audioRecordUseCase.startRecording()
    }

    override fun onMicClicked() {
        showHintUseCase.showStartRecordHint()
    }

    override fun onCancelClicked() = audioRecordUseCase.cancelRecording()

    override fun onTrashClicked() {
        audioRecordUseCase.cancelRecording()
        // Unlike onCancelClicked, this also releases the playback use case.
        playableUseCase.release()
    }

    override fun onRecordedSendClicked() = sendAudioRecordUseCase.prepare()
}
