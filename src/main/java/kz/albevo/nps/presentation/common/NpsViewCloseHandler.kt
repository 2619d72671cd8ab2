/*
 * Hides an NPS view in one of two ways chosen by closeType: at once, or after a fixed delay
 * followed by a downward slide animation. When the dialog view carries the bottom-sheet tag,
 * neither way hides anything here; closing is handed to the listener instead. The delayed way
 * schedules on a background Timer and posts back to mainView, so the animation and visibility
 * changes run on the UI thread. When that delayed step finds no visible dialog view, it hides
 * mainView instead of animating.
 */
package kz.albevo.nps.presentation.common

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.core.view.isVisible
import java.util.Timer
import kotlin.concurrent.schedule
import kz.albevo.nps.presentation.NpsViewListener
import kz.albevo.nps.presentation.bottomdialog.NpsBottomDialog
import kz.albevo.nps.presentation.model.NpsViewCloseType
import kz.albevo.sdk.util.extension.view.gone

/**
 * Стандартное значение задержки, прежде чем данный View пропадет.
 */
private const val NPS_DIALOG_CLOSE_DELAY: Long = 5000

private const val NPS_DIALOG_ANIMATION_DURATION: Long = 500

private const val BASE_ANIMATION_DELTA_VALUE = 0f

internal class NpsViewCloseHandler(
    private val mainView: View,
    private val dialogView: View?,
    private val closeType: NpsViewCloseType,
    private val npsViewListener: NpsViewListener?
) {
    /**
     * Normal hides immediately, while Delay waits NPS_DIALOG_CLOSE_DELAY (5000 ms) before hiding.
     */
    fun close() {
        when (closeType) {
            NpsViewCloseType.Normal -> closeDialog()
            NpsViewCloseType.Delay -> destroyViewAnimated()
        }
    }

    private fun destroyViewAnimated() {
        // A sheet-tagged dialog skips the timer and the animation, and the listener receives the
        // delayed-close callback instead.
        if (dialogView?.tag == "nps_bottom_fragment_sheet") {
            npsViewListener?.onNpsCloseClickedWithDelay()
            return
        }
        val hideAnimation = createTransitionAnimation()
        Timer().schedule(NPS_DIALOG_CLOSE_DELAY) {
            mainView.post {
                // Only a visible dialog view is animated; when it is null or hidden, the whole
                // mainView is set gone right away.
                dialogView
                    ?.takeIf { it.isVisible }
                    ?.startAnimation(hideAnimation)
                    ?: mainView.gone()
            }
        }
    }

    private fun createTransitionAnimation(): Animation {
        // Sliding by the view's own height moves it fully below its start; for example, a 300 px
        // view ends 300 px down, and a null view gives 0.
        val toYDelta = getToYDelta(dialogView?.height)

        return TranslateAnimation(
            BASE_ANIMATION_DELTA_VALUE, BASE_ANIMATION_DELTA_VALUE,
            BASE_ANIMATION_DELTA_VALUE, toYDelta
        ).apply {
            duration = NPS_DIALOG_ANIMATION_DURATION
            // fillAfter keeps the view at its end position until clearAnimation, so it does not
            // jump back before closeDialog runs.
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    closeDialog()
                    dialogView?.clearAnimation()
                }

                override fun onAnimationRepeat(animation: Animation?) = Unit

                override fun onAnimationStart(animation: Animation?) = Unit
            })
        }
    }

    private fun getToYDelta(height: Int?) = height?.toFloat() ?: BASE_ANIMATION_DELTA_VALUE

    /**
     * NpsBottomDialog closes through its own closeDialog, any other view is set gone, and a null
     * dialogView does nothing.
     */
    private fun closeDialog() {
        if (dialogView?.tag == "nps_bottom_fragment_sheet") {
            npsViewListener?.onNpsCloseClicked()
            return
        }
        dialogView?.let {
            if (it is NpsBottomDialog) {
                it.closeDialog()
            } else {
                it.gone()
            }
        }
    }
}
