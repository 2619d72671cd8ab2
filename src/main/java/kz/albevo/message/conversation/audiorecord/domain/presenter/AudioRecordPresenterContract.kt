/*
 * Declares the presenter contract for audio recording in a conversation as small nested
 * interfaces, which AudioRecordPresenter joins into one. UseCasePresenter takes user-driven
 * actions such as starting, stopping, cancelling and sending a recording. The other interfaces are
 * display callbacks for recording state, the record button, playback and tooltips.
 */
package kz.albevo.message.conversation.audiorecord.domain.presenter

import kz.albevo.message.conversation.audiorecord.domain.model.AudioFile

interface AudioRecordPresenterContract {

    /**
     * An implementation must supply every method of all six nested interfaces;
     * EmptyAudioRecordPresenter is one that does nothing in each.
     */
    interface AudioRecordPresenter : AudioRecordStatePresenter, MoveRecordButtonPresenter, RecordButtonPresenter,
        PlayablePresenter, UseCasePresenter, TooltipPresenter

    interface UseCasePresenter {

        fun startRecording()

        fun stopRecording()

        fun cancelRecording()

        fun startRemoveAudioFile()

        fun startShowRecordCancelledHint()

        fun startShowStartRecordHint()

        fun startSendingAudioFile()

        fun stopSendingAudioFile(conversationId: Long, audioFile: AudioFile)
    }

    interface PlayablePresenter {

        fun setSeekBarPosition(position: Int, max: Int)

        fun showPlayButton()

        fun showPauseButton()
    }

    interface RecordButtonPresenter {

        fun setRecordButtonRecordingState()

        fun setRecordButtonCancelingState()

        fun setRecordButtonStopState()
    }

    interface MoveRecordButtonPresenter {

        fun moveRecordButton(diffX: Int, diffY: Int)
    }

    interface AudioRecordStatePresenter {

        fun setRecordingDuration(duration: String)

        fun showInputTextContent()

        fun showInputAudioContent()

        fun showStartRecordHint()

        fun showCancelRecordHint()

        fun showLockedState()

        /**
         * seekPosition defaults to null, so callers may leave it out when there is no playback
         * position to restore.
         */
        fun showAudioRecordedContent(recordedDurationText: String, recordedDurationInSeconds: Int, seekPosition: Int? = null)

        fun showAudioSendProgress()

        fun hideAudioSendProgress()
        fun showSendingSuccess(conversationId: Long, audioFile: AudioFile)
        fun showSendingError(exception: Exception)
    }

    interface TooltipPresenter {

        fun backStackChanged(backStackCount: Int)
        fun toggleUnknownSenderDialog(isVisible: Boolean, shouldShowToolTip: Boolean)
        fun hideTooltip()
    }
}
