/*
 * Lets a ViewGroup be iterated over its child views through ViewGroupIterator, and inflates
 * layouts into it.
 */
package kz.albevo.sdk.util.extension.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import kz.albevo.sdk.util.ViewGroupIterator

fun ViewGroup.getChildViews() = Iterable { iterator() }

val ViewGroup.childViews: Iterable<View>
    @JvmName("childViews") get() = getChildViews()

fun ViewGroup.iterator() = ViewGroupIterator(this)

/**
 * When attachToRoot is false, the inflated view gets layout params from this group but is not
 * added to it.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

fun ViewGroup.inflateToRoot(@LayoutRes layoutRes: Int) {
    // Always attaches the inflated layout to this group.
    View.inflate(context, layoutRes, this)
}
