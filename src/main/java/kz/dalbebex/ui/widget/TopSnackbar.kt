package kz.dalbebex.ui.widget

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * A short message with an icon shown at the top of the activity's content, above whatever
 * fragment or sheet is on screen.
 */
object TopSnackbar {

    /**
     * Builds but doesn't show the bar. [onDismissed] runs once the bar has gone, whichever way it
     * was dismissed.
     */
    fun makeSuccess(
        activity: FragmentActivity,
        message: String,
        @DrawableRes icon: Int,
        onDismissed: (() -> Unit)? = null
    ): Snackbar {
        val root = activity.findViewById<View>(android.R.id.content)
        val snackbar = Snackbar.make(root, message, Snackbar.LENGTH_SHORT)
        val snackbarView = snackbar.view
        snackbarView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.apply {
            setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
            compoundDrawablePadding = resources.getDimensionPixelOffset(ICON_PADDING)
        }
        when (val params = snackbarView.layoutParams) {
            is CoordinatorLayout.LayoutParams -> params.gravity = Gravity.TOP
            is FrameLayout.LayoutParams -> params.gravity = Gravity.TOP
        }
        snackbar.animationMode = BaseTransientBottomBar.ANIMATION_MODE_FADE
        if (onDismissed != null) {
            snackbar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    onDismissed()
                }
            })
        }
        return snackbar
    }

    private val ICON_PADDING = com.google.android.material.R.dimen.design_snackbar_padding_horizontal
}
