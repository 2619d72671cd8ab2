package kz.albevo.custom_snack_bar.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.material.snackbar.ContentViewCallback

/**
 * Content of [kz.albevo.custom_snack_bar.CustomSnackBar]: holds the view slots the states fill in
 * and fades the card in and out when the bar is shown or hidden.
 */
abstract class CustomSnackBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), SnackBarViewProvider, ContentViewCallback {

    override fun animateContentIn(delay: Int, duration: Int) {
        cardView.alpha = 0f
        cardView.animate()
            .alpha(1f)
            .setDuration(duration.toLong())
            .setStartDelay(delay.toLong())
            .start()
    }

    override fun animateContentOut(delay: Int, duration: Int) {
        cardView.alpha = 1f
        cardView.animate()
            .alpha(0f)
            .setDuration(duration.toLong())
            .setStartDelay(delay.toLong())
            .start()
    }
}
