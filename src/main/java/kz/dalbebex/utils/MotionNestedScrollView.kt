/*
 * A NestedScrollView whose touch handlers log and swallow IllegalArgumentException from the base
 * class instead of letting it propagate.
 */
package kz.dalbebex.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import kz.albevo.sdk.util.Logger

private val TAG = Logger.makeLogTag("MotionNestedScrollView")

/**
 * Extended [NestedScrollView] that catches [IllegalArgumentException] thrown while handling
 * touch events
 */
class MotionNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs) {

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            Logger.e(TAG, e.localizedMessage, e)
            // Returning false reports the event as not consumed by this view.
            false
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            Logger.e(TAG, e.localizedMessage, e)
            // Returning false means this view does not intercept, so the event goes on to its
            // children.
            false
        }
    }
}
