/*
 * Counts recording time in milliseconds from ticks fed by the caller and shows it as mm:ss text on
 * the attached presenter. timerStart resets the count, and each tickTimer adds to it and calls
 * stopRecording once five minutes are reached. timerComplete rounds the final count up to whole
 * seconds and passes it to both the presenter and the file repository. updateTimerData shows that
 * same rounded length again with a seek position.
 */
package kz.albevo.message.conversation.audiorecord.domain.entities.timer

import kotlin.math.ceil
import kz.albevo.message.conversation.audiorecord.domain.entities.record.AudioRecordUseCase
import kz.albevo.message.conversation.audiorecord.domain.presenter.AudioRecordPresenterContract.AudioRecordStatePresenter
import kz.albevo.message.conversation.audiorecord.domain.presenter.EmptyAudioRecordPresenter
import kz.albevo.message.conversation.audiorecord.domain.repository.AudioRecordFileRepository
import kz.albevo.sdk.util.model.getOrNull

internal class DefaultTimerUseCase(
    private val fileRepository: AudioRecordFileRepository,
    private val audioRecordUseCase: AudioRecordUseCase
) : TimerUseCase {

    /**
     * Never null: before attach and after detach it holds EmptyAudioRecordPresenter, so every
     * presenter call below has a target.
     */
    private var audioRecordStatePresenter: AudioRecordStatePresenter = EmptyAudioRecordPresenter

    /**
     * Reset only by timerStart, so timerComplete and updateTimerData both read the total left by
     * the last tick.
     */
    private var currentDurationMillis: Long = EMPTY_DURATION

    override fun attach(audioRecordStatePresenter: AudioRecordStatePresenter) {
        this.audioRecordStatePresenter = audioRecordStatePresenter
    }

    override fun detach() {
        audioRecordStatePresenter = EmptyAudioRecordPresenter
    }

    override fun timerStart() {
        currentDurationMillis = EMPTY_DURATION
        showDuration()
    }

    override fun tickTimer(tickSizeMills: Long) {
        currentDurationMillis += tickSizeMills
        showDuration()

        // Checked after the duration is shown, so the final tick is still displayed; an
        // overshooting tick such as 299900 + 200 ms also triggers the stop.
        if (currentDurationMillis >= MAX_RECORD_DURATION_IN_MILLIS) {
            audioRecordUseCase.stopRecording()
        }
    }

    override fun timerComplete() {
        // Rounded up, so 1500 ms becomes 2 seconds here while the running display showed 00:01.
        val durationInSecondsRounded = getDurationInSecondsRounded()
        val durationText = getDurationText(currentDurationInSeconds = durationInSecondsRounded)
        val audioLengthInSeconds = durationInSecondsRounded.toInt()

        audioRecordStatePresenter.showAudioRecordedContent(
            recordedDurationText = durationText,
            recordedDurationInSeconds = audioLengthInSeconds
        )

        fileRepository.setAudioLength(audioLengthInSeconds)
    }

    override fun updateTimerData(seekPosition: Int) {
        val file = fileRepository.getAudioFile().getOrNull()
        // With no stored audio file, nothing is shown and the seek position is dropped.
        if (file == null) {
            return
        }

        val durationInSecondsRounded = getDurationInSecondsRounded()
        val durationText = getDurationText(currentDurationInSeconds = durationInSecondsRounded)
        val audioLengthInSeconds = durationInSecondsRounded.toInt()

        audioRecordStatePresenter.showAudioRecordedContent(
            recordedDurationText = durationText,
            recordedDurationInSeconds = audioLengthInSeconds,
            seekPosition = seekPosition
        )
    }

    private fun showDuration() {
        val durationInSeconds = getDurationInSeconds()
        val durationText = getDurationText(durationInSeconds)

        audioRecordStatePresenter.setRecordingDuration(durationText)
    }

    /**
     * Splits whole seconds into zero-padded minutes and seconds, so 125 becomes 02:05.
     */
    private fun getDurationText(currentDurationInSeconds: Long): String {
        val duration = currentDurationInSeconds
        val minutes = duration / SECONDS_IN_MINUTE
        val seconds = duration % SECONDS_IN_MINUTE

        return DURATION_FORMAT.format(minutes, seconds)
    }

    /**
     * Integer division truncates, so the running display advances only after a full second has
     * built up.
     */
    private fun getDurationInSeconds(): Long {
        return currentDurationMillis / MILLIS_IN_SECOND
    }

    private fun getDurationInSecondsRounded(): Long {
        return ceil(currentDurationMillis / MILLIS_IN_SECOND.toDouble()).toLong()
    }
}
