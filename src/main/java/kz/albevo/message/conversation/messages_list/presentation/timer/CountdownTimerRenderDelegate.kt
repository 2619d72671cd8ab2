/*
 * Shows a per-second mm:ss countdown to a date in front of a TextView's text, with a start
 * drawable. setCountdownTimer reads the view's current text once, then either writes the finished
 * "00:00" form if the date has passed or starts a CountDownTimer whose ticks and finish rewrite
 * the view from that saved text. The single timer field is shared by setCountdownTimer and
 * cancelCountdownTimer, so cancelling before the view is reused stops old ticks from writing into
 * it.
 */
package kz.albevo.message.conversation.messages_list.presentation.timer

import android.os.CountDownTimer
import android.widget.TextView
import java.util.Date
import java.util.concurrent.TimeUnit
import kz.albevo.sdk.util.extension.view.hideDrawables
import kz.albevo.sdk.util.extension.view.setDrawableStart

private const val DEFAULT_COUNTDOWN_TIMER_VALUE = "00:00"
private const val COUNTDOWN_TIMER_FORMAT = "%02d:%02d"
private const val TIMER_INTERVAL_IN_MILLIS = 1_000L

/**
 * Отсчитывает время до указанной даты, выводя "мм:сс {текст на кнопке}", по достижении 0 ставит
 * значение "00:00 {текст на кнопке}".
 */
internal class CountdownTimerRenderDelegate {
    private var countdownTimer: CountDownTimer? = null

    fun setCountdownTimer(expirationAtDate: Date?, textView: TextView, countdownDrawableRes: Int) {
        // A null date only hides the drawables, leaves the text unchanged and creates no timer.
        if (expirationAtDate == null) {
            textView.hideDrawables()
            return
        } else {
            textView.setDrawableStart(countdownDrawableRes)
        }

        // Saved once so every tick puts its prefix before the same original text, rather than
        // stacking prefixes.
        val text = textView.text

        val startTimestamp = System.currentTimeMillis()
        val endTimestamp = expirationAtDate.time

        if (endTimestamp < startTimestamp) {
            textView.text = getCountdownFinishedText(text)
        } else {
            // Отсчёт до наступления даты, текст кнопки обновляется каждую секунду
            val startWith = endTimestamp - System.currentTimeMillis()
            countdownTimer = object : CountDownTimer(startWith, TIMER_INTERVAL_IN_MILLIS) {
                override fun onTick(millisUntilFinished: Long) {
                    val buttonText = getCountdownTickText(millisUntilFinished, text)
                    textView.text = buttonText
                }

                override fun onFinish() {
                    textView.text = getCountdownFinishedText(text)
                }
            }
            countdownTimer?.start()
        }
    }

    fun cancelCountdownTimer() {
        countdownTimer?.cancel()
        countdownTimer = null
    }

    private fun getCountdownTickText(millisUntilFinished: Long, initialText: CharSequence): String {
        // Example: 65,000 ms gives 1 minute and 5 seconds, so the tick text is "01:05 " followed
        // by the saved text.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
        return String.format(COUNTDOWN_TIMER_FORMAT, minutes, seconds) + " $initialText"
    }

    private fun getCountdownFinishedText(initialText: CharSequence): String {
        return DEFAULT_COUNTDOWN_TIMER_VALUE + " $initialText"
    }
}
