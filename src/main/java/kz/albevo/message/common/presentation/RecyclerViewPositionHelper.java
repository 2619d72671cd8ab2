/*
 * Finds adapter positions of visible items for any LayoutManager, by scanning attached children
 * against the padded viewport edges on the scrolling axis. The four public finders differ only in
 * scan direction and in whether partial visibility counts. The result is RecyclerView.NO_POSITION
 * when no child qualifies.
 */
package kz.albevo.message.common.presentation;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewPositionHelper
{

    public static int getItemCount(RecyclerView.LayoutManager manager)
    {
        // A missing layout manager is treated as an empty list.
        return manager == null ? 0 : manager.getItemCount();
    }

    public static int findFirstVisibleItemPosition(RecyclerView recyclerView)
    {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The layout manager must be non-null here. With completelyVisible false, the first child
        // overlapping the viewport is returned.
        View child = findOneVisibleChild(manager, 0, manager.getChildCount(), false, true);
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }

    public static int findFirstCompletelyVisibleItemPosition(RecyclerView recyclerView)
    {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Partial fallback is off, so the result is NO_POSITION unless some child fits wholly
        // inside the padded bounds.
        View child = findOneVisibleChild(manager, 0, manager.getChildCount(), true, false);
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }

    public static int findLastVisibleItemPosition(RecyclerView recyclerView)
    {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The scan runs backward from the last attached child. A toIndex of -1 is exclusive, so
        // child 0 is still checked.
        View child = findOneVisibleChild(manager, manager.getChildCount() - 1, -1, false, true);
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }

    public static int findLastCompletelyVisibleItemPosition(RecyclerView recyclerView)
    {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        View child = findOneVisibleChild(manager, manager.getChildCount() - 1, -1, true, false);
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }

    static boolean isItemFullyVisible(RecyclerView recyclerView, int itemIndex)
    {
        return isItemFullyVisible(recyclerView, itemIndex, 0);
    }

    static boolean isItemFullyVisible(RecyclerView recyclerView, int itemIndex, int bottomOffset)
    {
        // A negative offset is clamped so it can never widen the bounds past the padding.
        if(bottomOffset < 0) bottomOffset = 0;
        boolean result = false;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        OrientationHelper orientationHelper = layoutManager.canScrollVertically()
                ? OrientationHelper.createVerticalHelper(layoutManager)
                : OrientationHelper.createHorizontalHelper(layoutManager);
        int boundsStart = orientationHelper.getStartAfterPadding();
        // The offset pulls the end edge inward; for example, an end of 1000 with an offset of 120
        // requires the item to end at or before 880.
        int boundsEnd = orientationHelper.getEndAfterPadding() - bottomOffset;

        // itemIndex is an index among attached child views, not an adapter position, and
        // out-of-range values yield false.
        if(itemIndex >= 0 && itemIndex < layoutManager.getChildCount())
        {
            View desiredView = layoutManager.getChildAt(itemIndex);
            int viewStart = orientationHelper.getDecoratedStart(desiredView);
            int viewEnd = orientationHelper.getDecoratedEnd(desiredView);
            if(viewStart >= boundsStart && viewEnd <= boundsEnd) result = true;
        }

        return result;
    }

    static View findOneVisibleChild(RecyclerView.LayoutManager manager, int fromIndex, int toIndex, boolean completelyVisible, boolean acceptPartiallyVisible )
    {
        OrientationHelper orientationHelper = manager.canScrollVertically()
                ? OrientationHelper.createVerticalHelper(manager)
                : OrientationHelper.createHorizontalHelper(manager);
        int boundsStart = orientationHelper.getStartAfterPadding();
        int boundsEnd = orientationHelper.getEndAfterPadding();
        // The scan direction comes from the index order, and the loop stops on equality, so
        // toIndex itself is never visited.
        int step = toIndex > fromIndex ? 1 : -1;
        View partiallyVisible = null;
        for(int i = fromIndex; i != toIndex; i += step)
        {
            View child = manager.getChildAt(i);
            int childStart = orientationHelper.getDecoratedStart(child);
            int childEnd = orientationHelper.getDecoratedEnd(child);
            // Overlap uses strict comparisons: with bounds 0 to 1000, a child spanning 990 to 1100
            // counts, but one spanning 1000 to 1100 does not.
            if (childStart < boundsEnd && childEnd > boundsStart)
            {
                if (completelyVisible)
                {
                    if (childStart >= boundsStart && childEnd <= boundsEnd)
                    {
                        return child;
                    }
                    else if (acceptPartiallyVisible && partiallyVisible == null)
                    {
                        // Only the first partially visible child in scan order is kept, as a
                        // fallback if no fully visible child follows.
                        partiallyVisible = child;
                    }
                }
                else
                {
                    return child;
                }
            }
        }
        // This is null when nothing qualified, or when only partial children were found and the
        // fallback was off.
        return partiallyVisible;
    }
}
