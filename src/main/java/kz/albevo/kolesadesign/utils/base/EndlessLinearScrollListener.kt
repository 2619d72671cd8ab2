/*
 * Asks the listener for more data as a RecyclerView with a LinearLayoutManager nears its end;
 * other layout managers are ignored, and the check runs on every scroll callback.
 */
package kz.albevo.kolesadesign.utils.base

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

private const val DEFAULT_VISIBLE_THRESHOLD = 5

class EndlessLinearScrollListener(
    private val visibleThreshold: Int = DEFAULT_VISIBLE_THRESHOLD,
    private val listener: Listener
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        (recyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
            val lastVisibleItemIndex = layoutManager.findFirstVisibleItemPosition()
            val visibleItemCount = recyclerView.childCount
            if (isNeedToLoadMore(layoutManager, visibleItemCount, lastVisibleItemIndex)) {
                listener.onNeedToLoadMore()
            }
        }
    }

    interface Listener {
        fun onNeedToLoadMore()
    }

    private fun isNeedToLoadMore(
        layoutManager: LinearLayoutManager, visibleItemCount: Int, lastVisibleItemIndex: Int
    ): Boolean {
        // This compares the items beyond the attached child count with the first visible position
        // plus the threshold. With 50 items, 10 children and a threshold of 5, it fires once that
        // position reaches 35.
        return layoutManager.itemCount - visibleItemCount <= lastVisibleItemIndex + visibleThreshold
    }
}
