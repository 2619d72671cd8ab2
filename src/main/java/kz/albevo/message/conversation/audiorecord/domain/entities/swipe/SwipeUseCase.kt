/*
 * Contract for turning record-button drags into recording actions: attach supplies the presenters
 * and touch distance thresholds, handleSwipe takes each move offset, handleSwipeFinish handles
 * release, and detach drops the presenters.
 */
package kz.albevo.message.conversation.audiorecord.domain.entities.swipe

import kz.albevo.message.conversation.audiorecord.domain.model.MoveDifference
import kz.albevo.message.conversation.audiorecord.domain.model.TouchDistances
import kz.albevo.message.conversation.audiorecord.domain.presenter.AudioRecordPresenterContract.MoveRecordButtonPresenter
import kz.albevo.message.conversation.audiorecord.domain.presenter.AudioRecordPresenterContract.RecordButtonPresenter

interface SwipeUseCase {
    fun attach(
        moveRecordButtonPresenter: MoveRecordButtonPresenter,
        recordButtonPresenter: RecordButtonPresenter,
        touchDistances: TouchDistances
    )

    fun detach()

    /**
     * The shown implementation ignores this unless recording is active.
     */
    fun handleSwipe(moveDifference: MoveDifference)

    fun handleSwipeFinish()
}
