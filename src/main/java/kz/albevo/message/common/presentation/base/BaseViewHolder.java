/*
 * Forwards clicks on the holder's views to a listener, together with the holder's current adapter
 * position. A click is dropped if no listener is set, if the holder has no adapter position, or if
 * it comes within 500 ms of the last accepted click.
 */
package kz.albevo.message.common.presentation.base;

import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kz.albevo.message.extension.ViewExtensionKt;

public abstract class BaseViewHolder<L extends BaseViewHolder.OnHolderClickListener> extends RecyclerView.ViewHolder implements View.OnClickListener {

    private static final long DEFAULT_CLICK_INTERVAL = 500;
    private long mLastTimeClicked;
    protected L mListener;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind();

    public void onBindListener(L listener) {
        mListener = listener;
    }

    public void onRecycle() {
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        // The position is read when the click happens, not at bind time, so it reflects moves made
        // since binding.
        final int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (isDoubleClick()) {
            return;
        }
        mListener.onHolderClicked(position, view);
    }

    public void setListener(L listener) {
        mListener = listener;
    }

    protected View getViewSafely(int idContainer, int idStub) {
        return ViewExtensionKt.getViewSafely(itemView, idContainer, idStub);
    }

    /**
     * Only accepted clicks update mLastTimeClicked. Clicks at 0, 300 and 600 ms give accept,
     * reject, accept, because 600 is 600 ms after the last accepted click.
     */
    private boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastTimeClicked < DEFAULT_CLICK_INTERVAL) {
            return true;
        }
        mLastTimeClicked = now;
        return false;
    }

    public interface OnHolderClickListener {
        void onHolderClicked(final int position, final View view);
    }
}
