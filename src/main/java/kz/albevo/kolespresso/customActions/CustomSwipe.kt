/*
 * Sends a straight-line Espresso swipe as a down event, ten evenly spaced moves and an up event.
 * It pauses the main loop between moves, so the gesture lasts about the set duration. The duration
 * is a mutable field of the single enum constant, so setSwipeDuration affects every later swipe in
 * the process.
 */
package kz.albevo.kolespresso.customActions

import android.view.MotionEvent
import androidx.test.espresso.UiController
import androidx.test.espresso.action.MotionEvents
import androidx.test.espresso.action.Swiper

/**
 * Number of moves a swipe is split into between its start and end points.
 */
private const val SWIPE_STEPS = 10

/**
 * Default swipe duration in milliseconds.
 */
private const val DEFAULT_SWIPE_DURATION = 100

/**
 * A straight swipe whose duration is set before use (CustomSwipeActions.swipeCustom sets it).
 */
enum class CustomSwipe : Swiper {
    CUSTOM {
        override fun sendSwipe(
            uiController: UiController,
            startCoordinates: FloatArray,
            endCoordinates: FloatArray,
            precision: FloatArray
        ): Swiper.Status = sendLinearSwipe(uiController, startCoordinates, endCoordinates, precision, duration)
    };

    protected var duration: Int = DEFAULT_SWIPE_DURATION

    fun setSwipeDuration(duration: Int) {
        this.duration = duration
    }

    protected fun sendLinearSwipe(
        uiController: UiController,
        start: FloatArray,
        end: FloatArray,
        precision: FloatArray,
        duration: Int
    ): Swiper.Status {
        val down: MotionEvent = MotionEvents.sendDown(uiController, start, precision).down
        try {
            // Integer division: 100 ms gives a 10 ms pause per step, and any duration under 10
            // gives 0, so the moves follow each other with no pause.
            val delay = (duration / SWIPE_STEPS).toLong()
            for (step in 1..SWIPE_STEPS) {
                // Fractions run from 0.1 to 1.0, so the first move already leaves the start point
                // and the last one lands exactly on end.
                val fraction = step.toFloat() / SWIPE_STEPS
                val point = floatArrayOf(
                    start[0] + (end[0] - start[0]) * fraction,
                    start[1] + (end[1] - start[1]) * fraction
                )
                // A rejected move or up cancels the gesture, so no touch stays down.
                if (!MotionEvents.sendMovement(uiController, down, point)) {
                    MotionEvents.sendCancel(uiController, down)
                    return Swiper.Status.FAILURE
                }
                uiController.loopMainThreadForAtLeast(delay)
            }
            if (!MotionEvents.sendUp(uiController, down, end)) {
                MotionEvents.sendCancel(uiController, down)
                return Swiper.Status.FAILURE
            }
        } finally {
            // Recycled on every path, including the failure returns and exceptions.
            down.recycle()
        }
        return Swiper.Status.SUCCESS
    }
}
