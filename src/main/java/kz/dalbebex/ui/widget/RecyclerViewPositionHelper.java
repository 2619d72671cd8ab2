/*
 * Finds the adapter positions of the first and last visible, or fully visible, items in a
 * RecyclerView by scanning its laid-out children directly. The four public finders differ only in
 * scan direction and visibility mode. All of them delegate to findOneVisibleChild and map the view
 * it returns to an adapter position, or to -1 when none qualifies.
 */
package kz.dalbebex.ui.widget;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewPositionHelper {

    public static int getItemCount(RecyclerView.LayoutManager layoutManager) {
        return layoutManager == null ? 0 : layoutManager.getItemCount();
    }

    public static int findFirstVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Scans children forward from index 0. With no children the range 0 to 0 is empty, so -1
        // is returned.
        View child = findOneVisibleChild(layoutManager, 0, layoutManager.getChildCount(), false, true);
        return child == null ? -1 : recyclerView.getChildAdapterPosition(child);
    }

    public static int findFirstCompletelyVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View child = findOneVisibleChild(layoutManager, 0, layoutManager.getChildCount(), true, false);
        return child == null ? -1 : recyclerView.getChildAdapterPosition(child);
    }

    public static int findLastVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Scans backward from the last child down to index 0, with the loop stopping at the
        // exclusive bound -1.
        View child = findOneVisibleChild(layoutManager, layoutManager.getChildCount() - 1, -1, false, true);
        return child != null ? recyclerView.getChildAdapterPosition(child) : -1;
    }

    public static int findLastCompletelyVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View child = findOneVisibleChild(layoutManager, layoutManager.getChildCount() - 1, -1, true, false);
        return child != null ? recyclerView.getChildAdapterPosition(child) : -1;
    }

    /**
     * Measures along the scroll axis: vertical if the layout manager scrolls vertically, otherwise
     * horizontal. A child counts as visible when it overlaps the padded area, and as complete when
     * it lies fully inside it; with start 0 and end 1000, a child spanning 950 to 1100 is visible
     * but not complete. In complete mode the first partial child is kept as a fallback only when
     * acceptPartiallyVisible is set. The public complete finders pass false, so they return -1
     * rather than a partial item.
     */
    static View findOneVisibleChild(RecyclerView.LayoutManager layoutManager, int fromIndex, int toIndex, boolean completelyVisible, boolean acceptPartiallyVisible) {
        OrientationHelper helper;
        if(layoutManager.canScrollVertically())
            helper = OrientationHelper.createVerticalHelper(layoutManager);
        else
            helper = OrientationHelper.createHorizontalHelper(layoutManager);

        int start = helper.getStartAfterPadding();
        int end = helper.getEndAfterPadding();
        int next = toIndex > fromIndex ? 1 : -1;
        View partiallyVisible = null;

        for(int i = fromIndex; i != toIndex; i += next) {
            View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);
            int childEnd = helper.getDecoratedEnd(child);
            if(childStart < end && childEnd > start) {
                if(!completelyVisible) {
                    return child;
                }

                if(childStart >= start && childEnd <= end) {
                    return child;
                }

                if(acceptPartiallyVisible && partiallyVisible == null) {
                    partiallyVisible = child;
                }
            }
        }

        return partiallyVisible;
    }
}
