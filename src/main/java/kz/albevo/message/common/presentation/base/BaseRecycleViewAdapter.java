/*
 * Holds a RecyclerView's items in mList and sends the matching insert, remove or range
 * notification after each change. Subclasses create holders and bind them, listener first, then
 * position. Holders drop their listener when recycled, and the adapter drops its own when
 * detached. The header and footer interfaces describe how an adapter with extra rows handles those
 * positions and view types.
 */
package kz.albevo.message.common.presentation.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kz.albevo.sdk.util.Logger;

public abstract class BaseRecycleViewAdapter<T,
        CL extends BaseRecycleViewAdapter.OnItemClickListener<T>,
        VT,
        VH extends BaseItemViewHolder<?, ? extends BaseViewHolder.OnHolderClickListener>>
        extends RecyclerView.Adapter<VH> {

    private static final String TAG = "BaseRecycleViewAdapter";

    /**
     * Backing list for every position. getItemCount returns its size, and each change made through
     * the methods below is followed by a matching notification.
     */
    protected List<T> mList = new ArrayList<>();

    /**
     * Set through setItemClickListener and set back to null on detach, so it may be null.
     */
    protected CL mItemClickListener;

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    /**
     * Binds the click listener first and the item data second. Subclasses implement both steps.
     */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindItemViewHolderListener(holder, position);
        onBindItemViewHolderPosition(holder, position);
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        // BaseViewHolder's onRecycle clears the holder's listener, so a reused holder does not
        // call the listener from its previous binding.
        holder.onRecycle();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    @CallSuper
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Drops the listener so the adapter no longer holds it after detaching. @CallSuper makes
        // overriding subclasses run this too.
        mItemClickListener = null;
    }

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolderPosition(VH holder, int position);

    protected abstract void onBindItemViewHolderListener(VH holder, int position);

    public boolean isEmpty() {
        return mList.isEmpty();
    }

    public void add(int location, T object) {
        // location must lie in 0..size, or the list throws before any notification is sent.
        mList.add(location, object);
        notifyItemInserted(location);
    }

    public boolean add(T object) {
        boolean changed = mList.add(object);
        // Announces the last index. With 3 items, the new one is inserted and notified at index 3.
        notifyItemInserted(mList.size() - 1);
        return changed;
    }

    public boolean addAll(@NonNull Collection<? extends T> collection) {
        // The old size is taken before adding because it is where the new items start. With 4
        // items and a collection of 2, positions 4 and 5 are announced.
        int listSize = mList.size();
        boolean changed = mList.addAll(collection);
        notifyItemRangeInserted(listSize, collection.size());
        return changed;
    }

    public boolean addAll(int location, @NonNull Collection<? extends T> collection) {
        boolean changed = mList.addAll(location, collection);
        notifyItemRangeInserted(location, collection.size());
        return changed;
    }

    public void clear() {
        // The size is taken before clearing, since afterwards it is 0 and the removal range would
        // be empty.
        int size = mList.size();
        mList.clear();
        notifyItemRangeRemoved(0, size);
    }

    @Nullable
    public T remove(int location) {
        // An out-of-range position is logged and returns null, leaving the list unchanged and
        // sending no notification.
        if (location < 0 || location >= mList.size()) {
            Logger.e(TAG, "mList size is " + mList.size() + " but position is " + location);
            return null;
        }
        T object = mList.remove(location);
        notifyItemRemoved(location);
        return object;
    }

    public void move(int fromLocation, int toLocation) {
        // remove already notifies removal and add notifies insertion, so no separate move
        // notification is sent. If the item is gone or toLocation is past the shrunken list, it
        // stays removed.
        final T object = remove(fromLocation);
        // toLocation is checked against the size after removal, so the old last index, which is
        // now the end of the list, is still accepted.
        if (object != null && toLocation <= getItemCount()) {
            add(toLocation, object);
        }
    }

    /**
     * mList keeps its own storage and gets the given items copied in, so a null list leaves the
     * adapter empty. One full data-set change is sent instead of per-item notifications.
     */
    public void setList(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * returns a copy of the list which users use.
     * be careful to clear the list
     * don't use addAll function if you don't know what you are doing
     */
    public List<T> getList() {
        return new ArrayList<>(mList);
    }

    public void setItemClickListener(CL itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Contract for adapters with header rows. They decide which positions and view types are
     * headers, and they create and bind header holders separately from items.
     */
    public interface HeadersAvailable<HT,
            HVH extends BaseViewHolder> {
        boolean isHeaderPosition(int position);

        boolean isHeaderViewType(int viewType);

        int getHeaderViewType(int position);

        HVH onCreateHeaderViewHolder(ViewGroup parent, int viewType);

        void onBindHeaders(final HVH holder, int position);

        void onBindHeadersListener(final HVH holder, final int position);

        public void setHeaders(Collection<HT> headers);

        public void setHeader(HT header);

        public void addHeader(HT header);

        public List<HT> getHeaders();

        HT getHeader(int position);

        int getHeadersCount();
    }

    /**
     * The same contract for footer rows.
     */
    public interface FooterAvailable<FT,
            FVH extends BaseViewHolder> {
        int getFooterCount();

        void setFooters(Collection<FT> footers);

        void addFooter(FT footer);

        List<FT> getFooters();

        boolean isFooterPosition(int position);

        boolean isFooterViewType(int viewType);

        int getFooterViewType(int position);

        FVH onCreateFooterViewHolder(ViewGroup parent, int viewType);

        void onBindFooters(final FVH holder, int position);

        FT getFooter(int position);
    }

    protected T getItem(int position) {
        // Unlike remove, this throws for an out-of-range position and reports the size.
        if (position < 0 || position >= mList.size()) {
            throw new IndexOutOfBoundsException("You are trying to get item at position: " + position + " but list size is: " + mList.size());
        }
        return mList.get(position);
    }

    /**
     * Maps an item to type VT. This class never calls it itself.
     */
    protected abstract VT convertTo(T item);

    public interface OnItemClickListener<T> {
        /** @param holderView is the view of holder. if you have more than one clickable view
         *                   in ViewHolder you want to specify which one user clicked you can use this variable */
        void onItemClicked(RecyclerView.Adapter adapter,
                           final int position,
                           final T object,
                           @Nullable View holderView);
    }




}
