/*
 * Builds two view animations for the recording UI: a pulsing alpha on the recording indicator and
 * a height reveal for the lockable view.
 */
package kz.albevo.message.conversation.audiorecord.presentation

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import androidx.core.view.updateLayoutParams

private const val EMPTY_HEIGHT = 0

private const val VIEW_ALPHA_FIELD = "alpha"

private const val RECORD_INDICATOR_ALPHA_MAX = 1f

private const val RECORD_INDICATOR_ALPHA_MIN = RECORD_INDICATOR_ALPHA_MAX / 2

private const val RECORD_LOCKABLE_ANIMATION_DURATION_IN_MILLIS = 400L

private const val RECORD_INDICATOR_ALPHA_ANIMATION_DURATION_IN_MILLIS = 1000L

object AudioRecordAnimation {

    /**
     * Alpha goes from 1 to 0.5 and back to 1 over each 1000 ms cycle and repeats forever; the
     * started animator is returned so the caller can cancel it.
     */
    fun animateRecordRecordingIndicator(recordingIndicator: View): ObjectAnimator =
        ObjectAnimator.ofFloat(
            recordingIndicator,
            VIEW_ALPHA_FIELD,
            RECORD_INDICATOR_ALPHA_MAX,
            RECORD_INDICATOR_ALPHA_MIN,
            RECORD_INDICATOR_ALPHA_MAX
        ).apply {
            duration = RECORD_INDICATOR_ALPHA_ANIMATION_DURATION_IN_MILLIS
            repeatCount = ValueAnimator.INFINITE
            start()
        }

    fun animateRecordLockableShow(recordLockableView: View, defaultRecordLockableHeight: Int) {
        // Grows the view's layout height from 0 to the given height over 400 ms and updates the
        // layout params on every frame; this animator is not returned.
        ValueAnimator.ofInt(EMPTY_HEIGHT, defaultRecordLockableHeight).apply {
            addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Int
                recordLockableView
                    .updateLayoutParams {
                        height = value
                    }
            }
            duration = RECORD_LOCKABLE_ANIMATION_DURATION_IN_MILLIS
            start()
        }
    }
}
