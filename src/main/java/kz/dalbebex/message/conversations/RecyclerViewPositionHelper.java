package kz.dalbebex.message.conversations;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Helper class for requesting position from a {@link RecyclerView}'s {@link RecyclerView.LayoutManager}.
 */
public class RecyclerViewPositionHelper {

    /**
     * A null layout manager counts as an empty list rather than throwing.
     */
    public static int getItemCount(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager == null) {
            return 0;
        }
        return layoutManager.getItemCount();
    }

    /**
     * Returns first visible item position
     *
     * @param recyclerView The {@link RecyclerView} to query for scroll position.
     */
    public static int findFirstVisibleItemPosition(RecyclerView recyclerView) {
        // Assumes a layout manager is attached; a null one throws here, unlike getItemCount.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Scans children from the first attached view forward and takes the first one overlapping
        // the visible area, even partly.
        View child = findOneVisibleChild(layoutManager, 0, layoutManager.getChildCount(), false, true);
        // Child index and adapter position differ, so the child is mapped back to its adapter
        // position; -1 means nothing is visible.
        return child == null ? -1 : recyclerView.getChildAdapterPosition(child);
    }

    /**
     * Returns first completely visible item position
     *
     * @param recyclerView The {@link RecyclerView} to query for scroll position.
     */
    public static int findFirstCompletelyVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a fully visible child is accepted, with no partial fallback, so this returns -1
        // when every child is clipped.
        View child = findOneVisibleChild(layoutManager, 0, layoutManager.getChildCount(), true, false);
        return child == null ? -1 : recyclerView.getChildAdapterPosition(child);
    }

    /**
     * Returns last visible item position
     *
     * @param recyclerView The {@link RecyclerView} to query for scroll position.
     */
    public static int findLastVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Scans backwards from the last attached child down to index 0; toIndex -1 is exclusive.
        View child = findOneVisibleChild(layoutManager, layoutManager.getChildCount() - 1, -1, false, true);
        return child != null ? recyclerView.getChildAdapterPosition(child) : -1;
    }

    /**
     * Returns last completely visible item position
     *
     * @param recyclerView The {@link RecyclerView} to query for scroll position.
     */
    public static int findLastCompletelyVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View child = findOneVisibleChild(layoutManager, layoutManager.getChildCount() - 1, -1, true, false);
        return child != null ? recyclerView.getChildAdapterPosition(child) : -1;
    }

    /**
     * Walks the children from fromIndex towards toIndex and returns the first visible one.
     * If completelyVisible is set, only a fully visible view is returned right away; otherwise the
     * first partially visible view is kept as a fallback.
     *
     * @param acceptPartiallyVisible if true agreed to accept a partially visible element
     */
    static View findOneVisibleChild(RecyclerView.LayoutManager layoutManager,
                                    int fromIndex, int toIndex, boolean completelyVisible, boolean acceptPartiallyVisible) {
        // Vertical scrolling picks the vertical axis; anything else, including a manager that
        // cannot scroll at all, is measured horizontally.
        final OrientationHelper helper;
        if (layoutManager.canScrollVertically()) {
            helper = OrientationHelper.createVerticalHelper(layoutManager);
        } else {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }

        // Bounds exclude padding, so a child under the padding counts as outside the visible area.
        final int start = helper.getStartAfterPadding();
        final int end = helper.getEndAfterPadding();
        // The step direction follows the index order, letting one loop serve both first and last
        // lookups.
        final int next = toIndex > fromIndex ? 1 : -1;
        View partiallyVisible = null;
        for (int i = fromIndex; i != toIndex; i += next) {
            final View child = layoutManager.getChildAt(i);
            final int childStart = helper.getDecoratedStart(child);
            final int childEnd = helper.getDecoratedEnd(child);
            // Overlap test with strict bounds, so a child that only touches an edge counts as
            // invisible.
            if (childStart < end && childEnd > start) {
                if (!completelyVisible) {
                    return child;
                }
                // Fully inside the padded bounds, for example a child at 10 to 90 within 0 to 100.
                if (childStart >= start && childEnd <= end) {
                    return child;
                } else if (acceptPartiallyVisible && partiallyVisible == null) {
                    partiallyVisible = child;
                }
            }
        }
        // Null when no child qualified; callers turn that into -1.
        return partiallyVisible;
    }
}
