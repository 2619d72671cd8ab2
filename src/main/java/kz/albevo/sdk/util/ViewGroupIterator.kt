package kz.albevo.sdk.util

import android.view.View
import android.view.ViewGroup

/**
 * Iterates over the direct children of [viewGroup] in index order.
 * The child count is read on every step, so children added or removed meanwhile are taken into
 * account.
 */
class ViewGroupIterator(private val viewGroup: ViewGroup) : Iterator<View> {

    private var index = 0

    override fun hasNext(): Boolean = index < viewGroup.childCount

    override fun next(): View {
        if (!hasNext()) throw NoSuchElementException()
        return viewGroup.getChildAt(index++)
    }
}
