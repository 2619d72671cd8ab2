/*
 * Styles the countdown progress view from the theme, attaches an optional end callback, then
 * starts it for timerDurationMills milliseconds.
 */
package kz.albevo.custom_snack_bar.state

import com.google.android.material.snackbar.BaseTransientBottomBar
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.view.SnackBarViewProvider
import kz.albevo.sdk.util.extension.view.show

data class CountDownTimerState(
    private val timerDurationMills: Long,
    private val onTimerEnd: (() -> Unit)? = null
) : State {

    override fun execute(
        snackBarColorTheme: SnackBarColorTheme,
        viewProvider: SnackBarViewProvider,
        snackBar: BaseTransientBottomBar<*>
    ) {
        val countDownProgressView = viewProvider.countDownProgressView

        with(countDownProgressView) {
            setProgressBarDrawable(snackBarColorTheme.countDownProgressBarColorRes)
            setTextColor(snackBarColorTheme.countDownProgressTextColorRes)

            // The end listener is attached only when a callback was given; with null, no listener
            // is set here.
            onTimerEnd?.let { setOnTimerEndListener(it) }

            show()
            // start comes last, after the styling and the listener are in place.
            start(timerDurationMills)
        }
    }

}
