package kz.dalbebex.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.children

/**
 * With attachToRoot false, the parent only supplies layout params and the inflated view is
 * returned detached; with true, the group itself is returned.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

/**
 * Always attaches the inflated layout to this group.
 */
fun ViewGroup.inflateToRoot(@LayoutRes layoutRes: Int) {
    View.inflate(context, layoutRes, this)
}

/**
 * Disables every direct child, so none of them takes clicks; the group itself is left as it is.
 */
fun ViewGroup.disableAll() {
    children.forEach { it.isEnabled = false }
}

fun ViewGroup.enableAll() {
    children.forEach { it.isEnabled = true }
}
