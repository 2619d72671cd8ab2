/*
 * Provides View helpers for finding a view or inflating its stub, applying partial padding, and
 * watching keyboard visibility. The keyboard listener that is returned must be kept and passed to
 * removeOnKeyboardVisibilityChangeListener to stop it.
 */
@file:JvmName("ViewExtensionKt")

package kz.albevo.message.extension

import android.graphics.Rect
import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import androidx.annotation.IdRes
import kz.albevo.sdk.util.domain.model.Padding

/**
 * 0 to 1; smaller it is, more sensitive the module is
 */
const val KEYBOARD_RATIO = 0.15

@Suppress("NOTHING_TO_INLINE")
inline fun View.getViewSafely(@IdRes viewId: Int, @IdRes stubId: Int): View? {
    findViewById<View>(viewId)?.let {
        return it
    }

    // After inflate the stub leaves the layout, so later calls find the view only if it carries
    // viewId; if neither id is present the result is null.
    return findViewById<ViewStub>(stubId)?.inflate()
}

fun View.setPadding(padding: Padding) {
    // A null side keeps the view's current padding, so a Padding with only top set to 8 on a view
    // padded 4 on every side gives 4, 8, 4, 4.
    val left = padding.paddingLeft ?: this.paddingLeft
    val top = padding.paddingTop ?: this.paddingTop
    val right = padding.paddingRight ?: this.paddingRight
    val bottom = padding.paddingBottom ?: this.paddingBottom

    setPadding(left, top, right, bottom)
}

fun View.addOnKeyboardVisibilityChangeListener(onKeyboardVisibilityChanged: (Boolean) -> Unit)
        : ViewTreeObserver.OnGlobalLayoutListener {
    val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
        private val r = Rect()

        override fun onGlobalLayout() {
            /// r will be populated with the coordinates of the part of the window that is still visible
            this@addOnKeyboardVisibilityChangeListener.getWindowVisibleDisplayFrame(r)

            val rootGlobalViewHeight = this@addOnKeyboardVisibilityChangeListener.rootView.height
            val visibleViewHeight = r.bottom - r.top
            val heightDiff = rootGlobalViewHeight - visibleViewHeight

            // With a 2000 px root and a 1200 px visible frame, the 800 px difference exceeds 300
            // px, so true is reported; layouts repeat, so the same value can arrive many times.
            if (heightDiff > rootGlobalViewHeight * KEYBOARD_RATIO) {
                // keyboard is shown
                onKeyboardVisibilityChanged.invoke(true)
            } else {
                // keyboard is hidden
                onKeyboardVisibilityChanged.invoke(false)
            }
        }
    }
    viewTreeObserver.addOnGlobalLayoutListener(listener)

    return listener
}

fun View.removeOnKeyboardVisibilityChangeListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
    viewTreeObserver.removeOnGlobalLayoutListener(listener)
}
