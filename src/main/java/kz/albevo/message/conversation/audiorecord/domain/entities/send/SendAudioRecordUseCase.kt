/*
 * Contract for sending a recorded voice message: attach presenters, call prepare to pick up the
 * recorded file, then sendRecordedAudio to queue it; onDispatchAudioSuccess reports the result and
 * detach drops the presenters.
 */
package kz.albevo.message.conversation.audiorecord.domain.entities.send

import kz.albevo.message.conversation.audiorecord.domain.model.AudioFile
import kz.albevo.message.conversation.audiorecord.domain.model.OutgoingParams
import kz.albevo.message.conversation.audiorecord.domain.presenter.AudioRecordPresenterContract.AudioRecordStatePresenter
import kz.albevo.message.conversation.audiorecord.domain.presenter.AudioRecordPresenterContract.UseCasePresenter
import kz.albevo.message.domain.model.message.MessageQueueRequestAnalyticsData

interface SendAudioRecordUseCase {

    fun attach(useCasePresenter: UseCasePresenter, recordStatePresenter: AudioRecordStatePresenter)

    fun detach()

    fun prepare()

    /**
     * In the shown implementation this reads the file stored by prepare, so prepare must succeed
     * first.
     */
    fun sendRecordedAudio(outgoingParams: OutgoingParams, analyticsData: MessageQueueRequestAnalyticsData)

    fun onDispatchAudioSuccess(conversationId: Long, audioFile: AudioFile)
}
