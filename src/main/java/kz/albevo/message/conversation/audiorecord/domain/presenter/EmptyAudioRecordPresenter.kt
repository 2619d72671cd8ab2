/*
 * Provides a no-op implementation of the full audio record presenter contract: every method has an
 * empty body, so any call is silently ignored. As a Kotlin object it is one shared instance with
 * no state, which makes it usable wherever a presenter reference is required but no real presenter
 * is present.
 */
package kz.albevo.message.conversation.audiorecord.domain.presenter

import kz.albevo.message.conversation.audiorecord.domain.model.AudioFile

object EmptyAudioRecordPresenter : AudioRecordPresenterContract.AudioRecordPresenter {

    override fun setRecordButtonRecordingState() { }

    override fun setRecordButtonCancelingState() { }

    override fun setRecordButtonStopState() { }

    override fun setRecordingDuration(duration: String) { }

    override fun showPlayButton() { }

    override fun showPauseButton() { }

    override fun setSeekBarPosition(position: Int, max: Int) { }

    override fun startRecording() { }

    override fun stopRecording() { }

    override fun cancelRecording() { }

    override fun startRemoveAudioFile() { }

    override fun moveRecordButton(diffX: Int, diffY: Int) { }

    override fun startShowRecordCancelledHint() { }

    override fun startShowStartRecordHint() { }

    override fun startSendingAudioFile() { }

    override fun stopSendingAudioFile(conversationId: Long, audioFile: AudioFile) { }

    override fun showInputTextContent() { }

    override fun showInputAudioContent() { }

    override fun showCancelRecordHint() { }

    override fun showStartRecordHint() { }

    override fun showLockedState() { }

    /**
     * The null default for seekPosition comes from the interface declaration; Kotlin overrides
     * cannot restate default values, so it is not repeated here.
     */
    override fun showAudioRecordedContent(
        recordedDurationText: String,
        recordedDurationInSeconds: Int,
        seekPosition: Int?
    ) { }

    override fun showAudioSendProgress() { }

    override fun hideAudioSendProgress() { }

    override fun showSendingSuccess(conversationId: Long, audioFile: AudioFile) { }

    override fun showSendingError(exception: Exception) { }

    override fun backStackChanged(backStackCount: Int) { }

    override fun toggleUnknownSenderDialog(isVisible: Boolean, shouldShowToolTip: Boolean) { }

    override fun hideTooltip() { }
}
