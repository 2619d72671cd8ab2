/*
 * Drives a voice recording from start through stop or cancel, keeping the state source, the
 * recorder, the file repository and two presenters in step. Each action sets the state first, then
 * updates the presenters, then calls the recorder, so the view follows the state even when a
 * recorder call throws. Recorder errors are caught and logged; a failed start puts the state back
 * to None and tells the use-case presenter to cancel. Both presenters are the empty object until
 * attach and after detach.
 */
package kz.albevo.message.conversation.audiorecord.domain.entities.record

import java.io.File

import kz.albevo.message.conversation.audiorecord.domain.AudioRecordVibrator
import kz.albevo.message.conversation.audiorecord.domain.AudioRecorder
import kz.albevo.message.conversation.audiorecord.domain.datasource.AudioRecordStateDataSource
import kz.albevo.message.conversation.audiorecord.domain.entities.showhint.ShowHintUseCase
import kz.albevo.message.conversation.audiorecord.domain.model.AudioRecordState
import kz.albevo.message.conversation.audiorecord.domain.presenter.AudioRecordPresenterContract
import kz.albevo.message.conversation.audiorecord.domain.presenter.EmptyAudioRecordPresenter
import kz.albevo.message.conversation.audiorecord.domain.repository.AudioRecordFileRepository
import kz.albevo.message.conversation.presentation.audio.SimpleMediaPlayerProvider
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.getOrNull

internal class DefaultAudioRecordUseCase(
    private val vibrator: AudioRecordVibrator,
    private val audioRecordStateDataSource: AudioRecordStateDataSource,
    private val showHintUseCase: ShowHintUseCase,
    private val fileRepository: AudioRecordFileRepository,
    private val audioRecorder: AudioRecorder,
    private val simpleMediaPlayerProvider: SimpleMediaPlayerProvider

) : AudioRecordUseCase {

    private var audioRecordStatePresenter: AudioRecordPresenterContract.AudioRecordStatePresenter =
        EmptyAudioRecordPresenter
    private var useCasePresenter: AudioRecordPresenterContract.UseCasePresenter = EmptyAudioRecordPresenter

    override fun attach(
        recordPresenter: AudioRecordPresenterContract.AudioRecordStatePresenter,
        useCasePresenter: AudioRecordPresenterContract.UseCasePresenter
    ) {
        audioRecordStatePresenter = recordPresenter
        this.useCasePresenter = useCasePresenter
    }

    override fun detach() {
        audioRecordStatePresenter = EmptyAudioRecordPresenter
        useCasePresenter = EmptyAudioRecordPresenter
    }

    override fun startRecording() {
        // Pauses the shared media player so other audio playback does not continue while
        // recording.
        simpleMediaPlayerProvider.getMediaPlayer().pause()
        // State is set before the recorder starts and is reset if the file or recorder then
        // fails.
        audioRecordStateDataSource.setAudioRecordState(AudioRecordState.Recording)
        audioRecordStatePresenter.showInputAudioContent()
        useCasePresenter.startRecording()
        startRecorder()
    }

    override fun stopRecording() {
        // Marks the take as Playable before stopping; stopRecorder only logs failures, so this
        // state holds even if stop throws.
        audioRecordStateDataSource.setAudioRecordState(AudioRecordState.Playable)
        useCasePresenter.stopRecording()
        stopRecorder()
    }

    /**
     * Order: state reset to None with text input shown, hint and vibration, presenter notified,
     * recorder stopped, then file removal handed to the presenter instead of being deleted here.
     */
    override fun cancelRecording() {
        clearRecordingState()
        showHintUseCase.showRecordCancelledHint()
        vibrator.vibrate()
        useCasePresenter.cancelRecording()
        stopRecorder()
        startRemoveAudioRecordFile()
    }

    /**
     * Changes only the state and the view; the recorder is not called and keeps running.
     */
    override fun lockRecording() {
        audioRecordStateDataSource.setAudioRecordState(AudioRecordState.Locked)
        audioRecordStatePresenter.showLockedState()
    }

    /**
     * Resets state and view only; the recorder and the recorded file are left untouched.
     */
    override fun clearRecording() {
        clearRecordingState()
    }

    /**
     * Deletes the file directly through the repository, whereas cancel hands removal to the
     * presenter.
     */
    override fun removeRecordedAudio() {
        fileRepository.removeRecordedAudioFile()
    }

    private fun clearRecordingState() {
        audioRecordStateDataSource.setAudioRecordState(AudioRecordState.None)
        audioRecordStatePresenter.showInputTextContent()
    }

    private fun startRecorder() {
        // If the file can't be created, recording doesn't start and state and presenters are reset.
        val outputFile: File = fileRepository.makeAudioFile().getOrNull() ?: run {
            abortRecording()
            return
        }
        // Recorder failures are logged, and state and presenters are reset.
        try {
            audioRecorder.start(outputFile)
        } catch (e: Exception) {
            logError(e)
            abortRecording()
        }
    }

    /**
     * Shared failure path of startRecorder; it does not call stop on the recorder and leaves the
     * state at None.
     */
    private fun abortRecording() {
        clearRecordingState()
        useCasePresenter.cancelRecording()
    }

    /**
     * Exceptions from stop are logged and swallowed, so callers go on with their remaining steps.
     */
    private fun stopRecorder() {
        try {
            audioRecorder.stop()
        } catch (e: Exception) {
            logError(e)
        }
    }

    private fun startRemoveAudioRecordFile() {
        useCasePresenter.startRemoveAudioFile()
    }

    private fun logError(ex: Exception) {
        // Uses the file-level TAG declared alongside this class.
        Logger.e(TAG, ex.localizedMessage, ex)
    }
}
