/*
 * Turns record-button touches into swipe offsets. A press stores the start point, each move sends
 * the inverted distance from it, and a release ends the swipe.
 */
package kz.albevo.message.conversation.audiorecord.presentation.controller.touch

import kz.albevo.message.conversation.audiorecord.domain.entities.swipe.SwipeUseCase
import kz.albevo.message.conversation.audiorecord.domain.model.MoveDifference

internal class DefaultAudioRecordTouchController(
    private val swipeUseCase: SwipeUseCase
) : AudioRecordTouchController {

    /**
     * Zero until the first press.
     */
    private var startX = START_POINT_COORD_FLOAT
    private var startY = START_POINT_COORD_FLOAT

    override fun onRecordTouchDown(rawX: Float, rawY: Float) {
        startX = rawX
        startY = rawY
    }

    override fun onRecordTouchUp() = swipeUseCase.handleSwipeFinish()

    override fun onRecordTouchMove(rawX: Float, rawY: Float) {
        val moveDifference = getMoveDifference(rawX, rawY)

        swipeUseCase.handleSwipe(moveDifference)
    }

    private fun getMoveDifference(rawX: Float, rawY: Float): MoveDifference {
        // Start minus current, truncated: start 300 and move to 180 gives diffX 120, so left or up
        // drags come out positive.
        return MoveDifference(
            diffX = ((rawX - startX) * MINUS_MULTIPLIER).toInt(),
            diffY = ((rawY - startY) * MINUS_MULTIPLIER).toInt()
        )
    }
}
