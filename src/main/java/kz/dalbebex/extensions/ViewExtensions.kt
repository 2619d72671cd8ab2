package kz.dalbebex.extensions

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * INVISIBLE still takes layout space, unlike gone().
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Sets the foreground to the drawable that the theme attribute points at, for example
 * android.R.attr.selectableItemBackgroundBorderless for a touch ripple.
 */
fun View.setForeground(@AttrRes attrRes: Int) {
    val typedValue = TypedValue()
    context.theme.resolveAttribute(attrRes, typedValue, true)
    foreground = ContextCompat.getDrawable(context, typedValue.resourceId)
}

/**
 * Takes focus and opens the keyboard. A view whose window has no focus yet (a screen that is still
 * opening) waits for it, because the keyboard is not shown for a window without focus.
 */
fun View.focusAndShowKeyboard() {
    requestFocus()
    if (hasWindowFocus()) {
        showKeyboardNow()
    } else {
        viewTreeObserver.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    showKeyboardNow()
                    // The listener is needed only once.
                    viewTreeObserver.removeOnWindowFocusChangeListener(this)
                }
            }
        })
    }
}

private fun View.showKeyboardNow() {
    if (!isFocused) return
    post {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}
