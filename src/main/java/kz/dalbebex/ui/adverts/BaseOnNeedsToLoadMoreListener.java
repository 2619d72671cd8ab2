/*
 * Called when a scrolled list nears its end and needs more items.
 */
package kz.dalbebex.ui.adverts;

public interface BaseOnNeedsToLoadMoreListener {

    void onNeedsToLoadMore();
}
