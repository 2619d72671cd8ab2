package kz.dalbebex.utils

import android.content.Context
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import com.google.android.material.snackbar.Snackbar

fun View.showSnackbar(messageResId: Int) {
    showSnackbar(
        resources.getString(messageResId)
    )
}

fun View.showSnackbar(message: String) {
    Snackbar.make(this, message, Snackbar.LENGTH_SHORT).show()
}


fun View.showSnackbarLong(messageResId: Int) {
    showSnackbarLong(
        resources.getString(messageResId)
    )
}

fun View.showSnackbarLong(message: String) {
    Snackbar.make(this, message, Snackbar.LENGTH_LONG).show()
}

/**
 * No-op on a null view; the view must be attached for its window token to close the keyboard.
 */
fun View?.hideKeyboard() {
    this?.let {
        val imm = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(it.windowToken, 0)
    }
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

/**
 * Simple implementation of debouncing technique with a one second timeout
 *
 * @param action an action to be performed on click
 */
fun View.setDebouncedOnClickListener(action: () -> Unit) {
    // Per-listener flag; clicks within one second of an accepted one are dropped, and the action
    // runs after the timer is posted.
    var isEnabled = true

    setOnClickListener {
        if (isEnabled) {
            isEnabled = false
            postDelayed({ isEnabled = true }, 1000L)
            action()
        }
    }
}

/**
 * Simple implementation of debouncing technique
 *
 * @param delay debounce timeout between two clicks
 * @param action an action to be performed on click
 */
fun View.setDebouncedOnClickListener(delay: Long, action: () -> Unit) {
    // Same as the one-second variant but with a caller-supplied delay in milliseconds.
    var isEnabled = true

    setOnClickListener {
        if (isEnabled) {
            isEnabled = false
            postDelayed({ isEnabled = true }, delay)
            action()
        }
    }
}

/**
 * Wrapper to use [Toolbar.setOnMenuItemClickListener] with debouncing click
 *
 * @param action an action to be performed on click
 */
fun Toolbar.setDebouncedOnMenuClickListener(action: (MenuItem) -> Unit) {
    // Menu clicks within 500 ms of an accepted one are ignored and reported as not handled.
    val toolbarCustomAnimationTime = 500L
    var isClickEnabled = true

    setOnMenuItemClickListener {
        when {
            isClickEnabled -> {
                isClickEnabled = false
                postDelayed({ isClickEnabled = true }, toolbarCustomAnimationTime)
                action.invoke(it)
                true
            }
            else -> false
        }
    }
}
