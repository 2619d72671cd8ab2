package kz.dalbebex.ui.widget

import androidx.recyclerview.widget.RecyclerView

private const val DEFAULT_VISIBLE_THRESHOLD = 5

/**
 * Asks its listener for the next page when a downward scroll brings the last visible item within
 * [visibleThreshold] items of the end of the list. Without a listener it does nothing.
 */
class EndlessRecyclerViewScrollListener<T : EndlessRecyclerViewScrollListener.Listener>(
    private val visibleThreshold: Int = DEFAULT_VISIBLE_THRESHOLD
) : RecyclerView.OnScrollListener() {

    private var listener: T? = null

    /**
     * A null listener switches paging off until a listener is set again.
     */
    fun setListener(listener: T?) {
        this.listener = listener
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val listener = listener ?: return
        // Only a scroll towards the end of the list can need the next page.
        if (dy <= 0) return
        val totalItemCount = RecyclerViewPositionHelper.getItemCount(recyclerView.layoutManager)
        val lastVisibleItem = RecyclerViewPositionHelper.findLastVisibleItemPosition(recyclerView)
        if (lastVisibleItem + visibleThreshold >= totalItemCount - 1) {
            listener.onNeedToLoadMore()
        }
    }

    fun interface Listener {
        fun onNeedToLoadMore()
    }
}
