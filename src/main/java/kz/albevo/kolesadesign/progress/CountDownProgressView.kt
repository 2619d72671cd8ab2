/*
 * Shows a countdown as a progress bar plus a seconds label. Calling start(mills) animates the bar
 * linearly from 0 to mills over mills milliseconds. A CountDownTimer ticking once per second
 * rewrites the label and calls the end listener when it finishes. The running timer and animator
 * are kept in fields so that a new start and detaching from the window can cancel them. The
 * listener must be set before the timer finishes, or nothing is notified.
 */
package kz.albevo.kolesadesign.progress

import android.animation.ObjectAnimator
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import kz.albevo.kolesadesign.R
import kz.albevo.sdk.util.extension.view.inflateToRoot

class CountDownProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var progressBar: ProgressBar
    private lateinit var textView: TextView
    /**
     * Kept so the next start() and onDetachedFromWindow can cancel the running timer.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Replaced on every start; onDetachedFromWindow cancels only the latest one.
     */
    private var animation: ObjectAnimator? = null
    private var onTimerEnd: (() -> Unit)? = null

    init {
        inflateToRoot(R.layout.layout_counting_progress_bar)
        initViews()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countDownTimer?.cancel()
        animation?.cancel()
    }

    fun setProgressBarDrawable(@DrawableRes res: Int) {
        progressBar.progressDrawable = ContextCompat.getDrawable(context, res)
    }

    fun setTextColor(@ColorRes res: Int) {
        textView.setTextColor(ContextCompat.getColor(context, res))
    }

    fun start(mills: Long) {
        // Cancelling first stops an earlier countdown from updating the label or firing the end
        // listener after a restart.
        countDownTimer?.cancel()
        progressBar.visibility = View.VISIBLE
        startProgressAnimation(mills)
        // The interval is 1 × 1000 = 1000 ms, and the timer runs 1 ms short of mills, so 5000
        // gives a 4999 ms countdown.
        countDownTimer = object : CountDownTimer(mills - ONE_MILLI_SEC, ONE_SEC * STEP) {

            override fun onTick(millisUntilFinished: Long) {
                textView.text = formatToText(millisUntilFinished)
            }

            override fun onFinish() {
                onTimerEnd?.invoke()
            }
        }.also { it.start() }
    }

    fun setOnTimerEndListener(onTimerEnd: () -> Unit) {
        this.onTimerEnd = onTimerEnd
    }

    private fun initViews() {
        progressBar = findViewById(R.id.layout_counting_progress_bar_progress_indicator)
        textView = findViewById(R.id.layout_counting_progress_bar_text_view)
    }

    private fun startProgressAnimation(mills: Long) {
        // The bar's max equals the duration in milliseconds, so progress and elapsed time are the
        // same number; 3000 animates progress 0 → 3000.
        progressBar.max = mills.toInt()
        animation = ObjectAnimator.ofInt(progressBar, PROPERTY_NAME, FROM, mills.toInt())
        animation?.apply {
            // With auto-cancel on, starting this animator cancels any other running ObjectAnimator
            // on the same bar and property.
            setAutoCancel(true)
            duration = mills
            interpolator = LinearInterpolator()
            start()
        }
    }

    private fun formatToText(value: Long): String {
        // Integer division drops the remainder and 1 is added, so 2500 ms left shows "3" and 999
        // ms shows "1".
        return ((value / STEP) + ONE_MILLI_SEC).toString()
    }
}
