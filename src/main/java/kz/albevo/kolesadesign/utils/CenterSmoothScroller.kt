/*
 * A smooth scroller that lands the target item centred in the RecyclerView instead of aligning it
 * to an edge, and ignores snapPreference.
 */
package kz.albevo.kolesadesign.utils

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

class CenterSmoothScroller(context: Context): LinearSmoothScroller(context) {

    override fun calculateDtToFit(
        viewStart: Int,
        viewEnd: Int,
        boxStart: Int,
        boxEnd: Int,
        snapPreference: Int
    ): Int {
        // E.g. box 0..1000 has centre 500 and item 800..900 has centre 850, giving a shift of
        // -350.
        return getCenterOfList(boxStart, boxEnd) - getCenterOfItem(viewStart, viewEnd)
    }

    private fun getCenterOfList(boxStart: Int, boxEnd: Int): Int = boxStart + (boxEnd - boxStart) / 2

    private fun getCenterOfItem(viewStart: Int, viewEnd: Int): Int = viewStart + (viewEnd - viewStart) / 2
}
