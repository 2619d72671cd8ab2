package kz.albevo.message.conversation.audiorecord.domain.entities.timer

import kz.albevo.message.conversation.audiorecord.domain.presenter.AudioRecordPresenterContract.AudioRecordStatePresenter

/**
 * A contract for updating and observing the timer state
 */
internal interface TimerUseCase {

    /**
     * A method for attaching a new [AudioRecordStatePresenter]
     */
    fun attach(audioRecordStatePresenter: AudioRecordStatePresenter)

    /**
     * A method for detaching a current [AudioRecordStatePresenter]
     */
    fun detach()

    /**
     * Resets the counter before the timer starts counting the track duration
     */
    fun timerStart()

    /**
     * A method for updating timer counter
     */
    fun tickTimer(tickSizeMills: Long)

    /**
     * Shows the recorded content with the rounded duration and stores the audio length
     */
    fun timerComplete()

    /**
     * Shows the recorded content with the given seek position of the audio player
     */
    fun updateTimerData(seekPosition: Int)
}
