/*
 * Sends a finished voice recording as an outgoing message in two steps. prepare fetches the
 * recorded file from the repository, keeps it, pauses playback and tells both presenters that
 * sending has started. sendRecordedAudio then builds an OutgoingAudioMessage and a queue request
 * from that stored file, notifies the use-case presenter, releases playback and hands the request
 * to the message queue. onDispatchAudioSuccess later hides the progress, clears the recording and
 * reports success. Presenters are swapped in by attach and replaced by EmptyAudioRecordPresenter
 * on detach, so calls made while detached still have a target.
 */
package kz.albevo.message.conversation.audiorecord.domain.entities.send

import kz.albevo.message.conversation.audiorecord.domain.entities.play.PlayableUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.record.AudioRecordUseCase
import kz.albevo.message.conversation.audiorecord.domain.model.AudioFile
import kz.albevo.message.conversation.audiorecord.domain.model.OutgoingParams
import kz.albevo.message.conversation.audiorecord.domain.presenter.AudioRecordPresenterContract.AudioRecordStatePresenter
import kz.albevo.message.conversation.audiorecord.domain.presenter.AudioRecordPresenterContract.UseCasePresenter
import kz.albevo.message.conversation.audiorecord.domain.presenter.EmptyAudioRecordPresenter
import kz.albevo.message.conversation.audiorecord.domain.repository.AudioRecordFileRepository
import kz.albevo.message.domain.MessageQueueFacade
import kz.albevo.message.domain.model.message.MessageQueueRequestAnalyticsData
import kz.albevo.message.domain.model.message.MessageQueueRequestData
import kz.albevo.message.domain.model.message.OutgoingAudioMessage
import kz.albevo.sdk.util.model.getOrNull

internal class DefaultSendAudioRecordUseCase(
    private val fileRepository: AudioRecordFileRepository,
    private val audioRecordUseCase: AudioRecordUseCase,
    private val playableUseCase: PlayableUseCase,
    private val messageQueueFacade: MessageQueueFacade
) : SendAudioRecordUseCase {
    /**
     * Set only by a prepare call that obtained a file; sendRecordedAudio reads it, so calling that
     * first throws UninitializedPropertyAccessException, and a later prepare that finds no file
     * leaves the previous file in place.
     */
    private lateinit var audioRecordFile: AudioFile

    /**
     * Both presenters default to EmptyAudioRecordPresenter, so calls before attach or after detach
     * go to it instead of a missing view.
     */
    private var useCasePresenter: UseCasePresenter =
        EmptyAudioRecordPresenter
    private var recordStatePresenter: AudioRecordStatePresenter =
        EmptyAudioRecordPresenter

    override fun attach(useCasePresenter: UseCasePresenter, recordStatePresenter: AudioRecordStatePresenter) {
        this.useCasePresenter = useCasePresenter
        this.recordStatePresenter = recordStatePresenter
    }

    override fun detach() {
        useCasePresenter =
            EmptyAudioRecordPresenter
        recordStatePresenter =
            EmptyAudioRecordPresenter
    }

    override fun prepare() {
        // When the repository yields no file, return before pausing playback or showing progress,
        // so the screen is left unchanged.
        val audioRecordFile = fileRepository.getAudioFile().getOrNull()
            ?: return
        this.audioRecordFile = audioRecordFile

        playableUseCase.pause()
        recordStatePresenter.showAudioSendProgress()
        useCasePresenter.startSendingAudioFile()
    }

    override fun sendRecordedAudio(outgoingParams: OutgoingParams, analyticsData: MessageQueueRequestAnalyticsData) {
        // receiverId is turned into a string here and parsed back with toLong below, so it must
        // print as a number or toLong throws NumberFormatException.
        val outgoingAudioMessage = OutgoingAudioMessage(
            receiverId = outgoingParams.receiverId.toString(),
            destination = outgoingParams.destination,
            filePath = audioRecordFile.absolutePath,
            audioLengthInSeconds = audioRecordFile.audioLengthInSeconds,
            localId = audioRecordFile.audioFileName
        )

        // The file name is used as localId in both the message and the request, so the two share
        // one id.
        val queueRequestData = MessageQueueRequestData(
            localId = audioRecordFile.audioFileName,
            conversationId = outgoingAudioMessage.receiverId.toLong(),
            createdAt = audioRecordFile.audioFileCreatedAt,
            message = outgoingAudioMessage,
            analyticsData = analyticsData
        )
        // The presenter is told sending stopped before playback is released and the request is
        // queued.
        useCasePresenter.stopSendingAudioFile(
            conversationId = outgoingAudioMessage.receiverId.toLong(),
            audioFile = audioRecordFile
        )
        playableUseCase.release()
        messageQueueFacade.sendMessage(queueRequestData)
    }

    /**
     * Hides progress first, then clears the recording, then shows success with the conversation
     * and file passed in unchanged.
     */
    override fun onDispatchAudioSuccess(conversationId: Long, audioFile: AudioFile) {
        hideSendProgress()
        audioRecordUseCase.clearRecording()
        recordStatePresenter.showSendingSuccess(conversationId, audioFile)
    }

    private fun hideSendProgress() {
        recordStatePresenter.hideAudioSendProgress()
    }
}
