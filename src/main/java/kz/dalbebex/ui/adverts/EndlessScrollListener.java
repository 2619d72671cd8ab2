package kz.dalbebex.ui.adverts;

import androidx.recyclerview.widget.RecyclerView;

import kz.dalbebex.ui.NeedToShowTooltipListener;
import kz.dalbebex.ui.widget.RecyclerViewPositionHelper;

/**
 * Scroll listener that asks for the next page when the last visible item is within mThreshold of
 * the end, and triggers a tooltip once the list has scrolled far enough.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /*
     * Constants
     */
    private static final int VISIBLE_THRESHOLD = 25;
    private static final int NEED_TO_SHOW_TOOLTIP_POSITION = 10;

    /*
     * Fields
     */
    private int mThreshold;
    private int mPreviousTotalItemCount = 0;
    /**
     * Starts true, so no request is made until the first data arrives and the item count grows.
     */
    private boolean mIsLoading = true;

    private BaseOnNeedsToLoadMoreListener mOnNeedsToLoadMoreListener;
    private NeedToShowTooltipListener mNeedToShowTooltipListener;

    /*
     * Constructors
     */
    public EndlessScrollListener(final int threshold) {
        // A threshold below 1 falls back to 25.
        if (threshold < 1) {
            mThreshold = VISIBLE_THRESHOLD;
        } else {
            mThreshold = threshold;
        }
    }

    /*
     * Class implementation
     */
    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        // Invoke this method only if scrolled downwards
        if (dy < 0) {
            // Horizontal scrolls with dy of 0 still go through.
            return;
        }

        if (mOnNeedsToLoadMoreListener != null) {
            int currentItemCount = RecyclerViewPositionHelper.getItemCount(recyclerView.getLayoutManager());
            int lastVisibleItemPosition = RecyclerViewPositionHelper.findLastVisibleItemPosition(recyclerView);

            // If the total item count dropped below the previous one,
            // assume the list is invalidated and should be reset back to initial state

            if (currentItemCount < mPreviousTotalItemCount) {
                mPreviousTotalItemCount = currentItemCount;

                // An empty list stays in the loading state and waits for data; a shrunk but
                // non-empty list can request more at once.
                mIsLoading = (currentItemCount == 0);
            }
            // If it's still loading, we check to see if the data set count has
            // changed, if so, we conclude it has finished loading and update the
            // total item count.
            if (mIsLoading && (currentItemCount > mPreviousTotalItemCount)) {
                // Loading counts as finished only when the item count grows, so an empty page
                // leaves mIsLoading true and stops further requests.
                mIsLoading = false;

                mPreviousTotalItemCount = currentItemCount;
            }
            // If it isn't currently loading, we check to see if we have breached
            // the mThreshold and need to reload more data.
            // If we do need to reload some more data, we execute onNeedsToLoadMore to fetch the data.
            if (!mIsLoading && ((lastVisibleItemPosition + mThreshold) > currentItemCount)) {
                mOnNeedsToLoadMoreListener.onNeedsToLoadMore();

                // Set after the callback so repeated scroll events don't send duplicate requests
                // before the count changes.
                mIsLoading = true;
            }
        }

        // If the first visible item reached NEED_TO_SHOW_TOOLTIP_POSITION then make the tooltip visible
        if (mNeedToShowTooltipListener != null
                && RecyclerViewPositionHelper.findFirstVisibleItemPosition(recyclerView) >= NEED_TO_SHOW_TOOLTIP_POSITION) {
            // Runs on every downward scroll at or past position 10, so showTooltip can be called
            // many times.
            mNeedToShowTooltipListener.showTooltip();
        }
    }

    public void setOnNeedsToLoadMoreListener(final BaseOnNeedsToLoadMoreListener onNeedsToLoadMoreListener) {
        mOnNeedsToLoadMoreListener = onNeedsToLoadMoreListener;
    }

    public void setNeedToShowTooltipListener(final NeedToShowTooltipListener needToShowTooltipListener) {
        mNeedToShowTooltipListener = needToShowTooltipListener;
    }
}
