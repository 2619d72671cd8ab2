/*
 * Turns drags of the record button into recording actions. handleSwipe ignores moves unless
 * recording is active, then routes by direction: a horizontal drag moves the button, marks it
 * canceling or cancels outright, and a vertical drag moves it or locks recording.
 * handleSwipeFinish, on release, cancels when the button is in Canceling and stops otherwise.
 * recordButtonState holds the button's look and changes only through setRecordButtonState, which
 * calls the presenter only when the state really changes. attach must run before any swipe because
 * the distance thresholds come only from it.
 */
package kz.albevo.message.conversation.audiorecord.domain.entities.swipe

import kz.albevo.message.conversation.audiorecord.domain.AudioRecordVibrator
import kz.albevo.message.conversation.audiorecord.domain.datasource.AudioRecordStateDataSource
import kz.albevo.message.conversation.audiorecord.domain.entities.record.AudioRecordUseCase
import kz.albevo.message.conversation.audiorecord.domain.model.MoveDifference
import kz.albevo.message.conversation.audiorecord.domain.model.RecordButtonState
import kz.albevo.message.conversation.audiorecord.domain.model.RecordButtonState.Canceling
import kz.albevo.message.conversation.audiorecord.domain.model.RecordButtonState.Default
import kz.albevo.message.conversation.audiorecord.domain.model.RecordButtonState.ReadyForStop
import kz.albevo.message.conversation.audiorecord.domain.model.RecordButtonState.Recording
import kz.albevo.message.conversation.audiorecord.domain.model.TouchDistances
import kz.albevo.message.conversation.audiorecord.domain.presenter.AudioRecordPresenterContract.MoveRecordButtonPresenter
import kz.albevo.message.conversation.audiorecord.domain.presenter.AudioRecordPresenterContract.RecordButtonPresenter
import kz.albevo.message.conversation.audiorecord.domain.presenter.EmptyAudioRecordPresenter

/**
 * Origin of the button's offset; negative offsets are ignored and the button is moved back here
 * after stop, cancel or lock.
 */
private const val START_POINT_COORD = 0

internal class DefaultSwipeUseCase(
    private val vibrator: AudioRecordVibrator,
    private val audioRecordUseCase: AudioRecordUseCase,
    private val audioRecordStateDataSource: AudioRecordStateDataSource
) : SwipeUseCase {

    /**
     * Set only in attach and kept after detach; a swipe before the first attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var touchDistances: TouchDistances
    /**
     * Starts as Recording, so the first Recording request is skipped by setRecordButtonState and
     * sends nothing to the presenter.
     */
    private var recordButtonState: RecordButtonState = Recording

    private var moveRecordButtonPresenter: MoveRecordButtonPresenter = EmptyAudioRecordPresenter
    private var recordButtonPresenter: RecordButtonPresenter = EmptyAudioRecordPresenter

    override fun attach(
        moveRecordButtonPresenter: MoveRecordButtonPresenter,
        recordButtonPresenter: RecordButtonPresenter,
        touchDistances: TouchDistances
    ) {
        this.moveRecordButtonPresenter = moveRecordButtonPresenter
        this.recordButtonPresenter = recordButtonPresenter
        this.touchDistances = touchDistances
    }

    override fun detach() {
        moveRecordButtonPresenter = EmptyAudioRecordPresenter
        recordButtonPresenter = EmptyAudioRecordPresenter
    }

    override fun handleSwipe(moveDifference: MoveDifference) {
        // Both public entry points check this, so drags after recording has ended cause no action.
        if (!audioRecordStateDataSource.isRecording()) return
        if (moveDifference.isHorizontalMove) {
            handleHorizontalMove(moveDifference.diffX)
        } else {
            handleVerticalMove(moveDifference.diffY)
        }
    }

    override fun handleSwipeFinish() {
        if (!audioRecordStateDataSource.isRecording()) return
        if (recordButtonState == Canceling) {
            cancelRecording()
        } else {
            stopRecording()
        }
    }

    private fun handleHorizontalMove(diffX: Int) {
        // Thresholds are checked from largest to smallest: with an on-touch-up distance of 100 and
        // a cancel distance of 200, diffX 250 cancels, 150 marks Canceling and moves the button to
        // 150, and 50 stays Recording.
        if (diffX < START_POINT_COORD) return
        when {
            diffX > touchDistances.cancelRecordingDistance -> cancelRecording()
            diffX > touchDistances.cancelRecordingOnTouchUpDistance -> {
                setRecordButtonState(Canceling)
                moveByX(diffX)
            }
            else -> {
                setRecordButtonState(Recording)
                moveByX(diffX)
            }
        }
    }

    private fun handleVerticalMove(diffY: Int) {
        if (diffY < START_POINT_COORD) return
        // Once in the cancel zone, vertical moves are ignored, so locking is only possible after
        // dragging back below the on-touch-up distance.
        if (recordButtonState == Canceling) return

        setRecordButtonState(Recording)
        // Beyond the lock distance the button returns to the origin and shows the stop look; below
        // it the button just follows the drag.
        if (diffY > touchDistances.lockRecordingDistance) {
            lockRecording()
        } else {
            moveByY(diffY)
        }
    }

    private fun stopRecording() {
        audioRecordUseCase.stopRecording()
        moveToDefaultPosition()
        setRecordButtonState(Default)
    }

    /**
     * Cancel and stop both reset the button to the origin and to Default, which the presenter
     * draws like Recording.
     */
    private fun cancelRecording() {
        audioRecordUseCase.cancelRecording()
        moveToDefaultPosition()
        setRecordButtonState(Default)
    }

    private fun lockRecording() {
        audioRecordUseCase.lockRecording()
        moveToDefaultPosition()
        setRecordButtonState(ReadyForStop)
    }

    private fun setRecordButtonState(state: RecordButtonState) {
        // Skipping an unchanged state keeps the vibration to one per entry into Canceling even
        // though move events repeat while the finger stays in that zone.
        if (recordButtonState == state) return
        when (state) {
            Default, Recording -> {
                recordButtonPresenter.setRecordButtonRecordingState()
            }
            Canceling -> {
                vibrator.shortVibrate()
                recordButtonPresenter.setRecordButtonCancelingState()
            }
            ReadyForStop -> recordButtonPresenter.setRecordButtonStopState()
        }
        // Saved after the presenter call, so the next comparison sees the new state.
        recordButtonState = state
    }

    private fun moveToDefaultPosition() {
        moveRecordButtonPresenter.moveRecordButton(START_POINT_COORD, START_POINT_COORD)
    }

    private fun moveByX(diffX: Int) {
        moveRecordButtonPresenter.moveRecordButton(diffX, START_POINT_COORD)
    }

    private fun moveByY(diffY: Int) {
        moveRecordButtonPresenter.moveRecordButton(START_POINT_COORD, diffY)
    }
}
