/*
 * Runs the coroutine work of audio recording: a repeating 100 ms timer tick while recording, a
 * one-second delayed hint hide, sending recorded audio and handling its success, and removing the
 * recorded file. Its scope joins the UI context with one parent Job, so onDetach cancels
 * everything launched through it. File removal runs on GlobalScope and is not cancelled that way.
 * The timer and hint jobs are kept in fields, so a new start cancels and awaits the previous job
 * first.
 */
package kz.albevo.message.conversation.audiorecord.presentation.controller.async

import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kz.albevo.message.conversation.audiorecord.domain.datasource.AudioRecordStateDataSource
import kz.albevo.message.conversation.audiorecord.domain.entities.record.AudioRecordUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.send.SendAudioRecordUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.showhint.ShowHintUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.timer.TimerUseCase
import kz.albevo.message.conversation.audiorecord.domain.model.AudioFile
import kz.albevo.message.conversation.audiorecord.domain.model.OutgoingParams
import kz.albevo.message.domain.model.message.MessageQueueRequestAnalyticsData

/**
 * Holds milliseconds: one second converts to 1000, which is the wait before a hint is hidden.
 */
private val HINT_VISIBILITY_DELAY_IN_SECONDS = TimeUnit.SECONDS.toMillis(1)

/**
 * Converting milliseconds to milliseconds leaves 100. The same value is both the wait and the
 * amount added per tick, so ten ticks advance the timer by about one second.
 */
private val RECORDING_TIMER_DELAY_IN_MILLIS = TimeUnit.MILLISECONDS.toMillis(100)

internal class DefaultAudioRecordAsyncController(
    private val timerUseCase: TimerUseCase,
    private val showHintUseCase: ShowHintUseCase,
    private val audioRecordStateDataSource: AudioRecordStateDataSource,
    private val sendAudioRecordUseCase: SendAudioRecordUseCase,
    private val audioRecordUseCase: AudioRecordUseCase,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : AudioRecordAsyncController, CoroutineScope {

    private var recordingTimerJob: Job? = null
    private var sendAudioFileJob: Job? = null
    private var showInputTextContentJob: Job? = null
    private val defaultJob = Job()

    // Cancelling this context in onDetach cancels defaultJob, the parent of every launch made
    // through this scope.
    override val coroutineContext: CoroutineContext by lazy {
        uiContext + defaultJob
    }

    override fun onDetach() {
        finishTimer()
        showInputTextContentJob?.cancel()
        sendAudioFileJob?.cancel()
        coroutineContext.cancel()
    }

    override fun onStartRecording() {
        timerUseCase.timerStart()
        startRecordingTimer()
    }

    override fun onStopRecording() {
        stopRecordingTimer()
        timerUseCase.timerComplete()
    }

    override fun onStartShowStartRecordHint() {
        doAfterDelay {
            // If recording began during the delay, the hint is left visible.
            if (audioRecordStateDataSource.isRecording()) return@doAfterDelay
            showHintUseCase.hideHint()
        }
    }

    override fun onStartShowRecordCancelledHint() {
        doAfterDelay {
            showHintUseCase.hideHint()
        }
    }

    override fun onStartSendingAudioFile(
        outgoingParams: OutgoingParams,
        analyticsData: MessageQueueRequestAnalyticsData
    ) {
        sendAudioFileJob = launch(ioContext) {
            sendAudioRecordUseCase.sendRecordedAudio(outgoingParams, analyticsData)
        }
    }

    override fun onStopSendingAudioFile(
        conversationId: Long,
        audioFile: AudioFile
    ) {
        launch(uiContext) {
            sendAudioRecordUseCase.onDispatchAudioSuccess(conversationId, audioFile)
        }
    }

    override fun onStartRemoveAudioFile() {
        // GlobalScope is not tied to defaultJob, so removal continues after onDetach.
        GlobalScope.launch(ioContext) {
            audioRecordUseCase.removeRecordedAudio()
        }
    }

    private fun startRecordingTimer() {
        launch {
            // Awaiting the old loop before starting a new one keeps two loops from ticking at
            // once.
            recordingTimerJob?.cancelAndJoin()
            recordingTimerJob = launch(uiContext) {
                // Ends only by cancellation, which the delay in handleTimerTick observes.
                while (true) {
                    handleTimerTick()
                }
            }
        }
    }

    // Waits before reporting, so a cancel during the wait drops that tick.
    suspend fun handleTimerTick() {
        delay(RECORDING_TIMER_DELAY_IN_MILLIS)
        timerUseCase.tickTimer(RECORDING_TIMER_DELAY_IN_MILLIS)
    }

    private fun stopRecordingTimer() {
        recordingTimerJob?.cancel()
    }

    private fun finishTimer() {
        stopRecordingTimer()
        // Clearing the reference leaves the next start nothing to await.
        recordingTimerJob = null
    }

    private fun doAfterDelay(body: () -> Unit) {
        launch {
            // A new request replaces the pending one, so only the latest body runs, one second
            // after its own call.
            showInputTextContentJob?.cancelAndJoin()
            showInputTextContentJob = launch(uiContext) {
                delay(HINT_VISIBILITY_DELAY_IN_SECONDS)
                body.invoke()
            }
        }
    }
}
