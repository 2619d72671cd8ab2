/*
 * Adds two inflate helpers on ViewGroup: inflate returns the inflated view and attaches it only on
 * request, while inflateToRoot always adds it to this group.
 */
package kz.albevo.nps.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

fun ViewGroup.inflateToRoot(layoutRes: Int) {
    View.inflate(context, layoutRes, this)
}
