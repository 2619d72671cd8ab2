/*
 * Shows recording hints by forwarding each request to two presenters: the record-state presenter
 * displays the hint and the use-case presenter is told the hint has started. Both presenters begin
 * as EmptyAudioRecordPresenter, are replaced by attach and reset by detach, so hint calls made
 * while detached still reach a presenter and change nothing on screen.
 */
package kz.albevo.message.conversation.audiorecord.domain.entities.showhint

import kz.albevo.message.conversation.audiorecord.domain.presenter.AudioRecordPresenterContract.AudioRecordStatePresenter
import kz.albevo.message.conversation.audiorecord.domain.presenter.AudioRecordPresenterContract.UseCasePresenter
import kz.albevo.message.conversation.audiorecord.domain.presenter.EmptyAudioRecordPresenter

class DefaultShowHintUseCase : ShowHintUseCase {

    private var audioRecordStatePresenter: AudioRecordStatePresenter =
        EmptyAudioRecordPresenter
    private var audioRecordUseCasePresenter: UseCasePresenter =
        EmptyAudioRecordPresenter

    override fun attach(
        recordStatePresenter: AudioRecordStatePresenter,
        useCasePresenter: UseCasePresenter
    ) {
        audioRecordStatePresenter = recordStatePresenter
        audioRecordUseCasePresenter = useCasePresenter
    }

    override fun detach() {
        audioRecordStatePresenter =
            EmptyAudioRecordPresenter
        audioRecordUseCasePresenter =
            EmptyAudioRecordPresenter
    }

    override fun showStartRecordHint() {
        audioRecordStatePresenter.showStartRecordHint()
        audioRecordUseCasePresenter.startShowStartRecordHint()
    }

    override fun showRecordCancelledHint() {
        audioRecordStatePresenter.showCancelRecordHint()
        audioRecordUseCasePresenter.startShowRecordCancelledHint()
    }

    /**
     * Only the state presenter is called, switching back to the text input content; the use-case
     * presenter gets no matching notice.
     */
    override fun hideHint() {
        audioRecordStatePresenter.showInputTextContent()
    }
}
