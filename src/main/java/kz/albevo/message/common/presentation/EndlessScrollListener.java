package kz.albevo.message.common.presentation;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks the listener for more items as the user nears the chosen end of the list.
 */
public class EndlessScrollListener<T extends EndlessScrollListener.Listener> extends RecyclerView.OnScrollListener
{
    private final LoadOnScrollDirection mDirection;
    private final int visibleThreshold;
    private int mPreviousTotalItemCount = 0;
    /**
     * Starts true so the TOP branch waits until the first data has arrived before asking for more.
     */
    private boolean mIsLoading = true;

    private T mListener;

    public EndlessScrollListener(LoadOnScrollDirection direction, int visibleThreshold)
    {
        mDirection = direction;
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        // Without a listener the scroll state is never updated.
        if(mListener == null) return;

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = RecyclerViewPositionHelper.getItemCount(recyclerView.getLayoutManager());
        int firstVisibleItem = RecyclerViewPositionHelper.findFirstVisibleItemPosition(recyclerView);

        switch (mDirection)
        {
            case BOTTOM:
                // BOTTOM fires on every scroll event inside the threshold, with no loading guard.
                // With 50 items, 10 visible and threshold 5, it fires once the first visible item
                // is 35 or more.
                if(totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold)
                {
                    mListener.onNeedToLoadMore();
                }
                break;

            case TOP:
                // If the total item count dropped below the previous one, assume the
                // list is invalidated and reset the state
                if (totalItemCount < mPreviousTotalItemCount)
                {
                    mPreviousTotalItemCount = totalItemCount;
                    // An emptied list stays loading until items arrive; a list that only shrank
                    // may load again at once.
                    mIsLoading = (totalItemCount == 0);
                }

                // If it's still loading, we check to see if the dataset count has
                // changed, if so we conclude it has finished loading and update the
                // total item count.
                if (mIsLoading
                        && (totalItemCount > mPreviousTotalItemCount))
                {
                    mIsLoading = false;
                    mPreviousTotalItemCount = totalItemCount;
                }

                // If it isn't currently loading, we check to see if we have breached
                // the visibleThreshold and need to load more data.
                if (!mIsLoading && firstVisibleItem < visibleThreshold)
                {
                    mListener.onNeedToLoadMore();
                    // Blocks further requests until the item count grows past
                    // mPreviousTotalItemCount.
                    mIsLoading = true;
                }
                break;
        }
    }

    public EndlessScrollListener<T> setListener(T listener)
    {
        this.mListener = listener;
        return this;
    }

    public interface Listener
    {
        void onNeedToLoadMore();
    }

    public enum LoadOnScrollDirection
    {
        TOP, BOTTOM
    }
}
