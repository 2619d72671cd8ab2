/*
 * Base for advert view holders: keeps the root view so onRecycle can clear its click listener, and
 * onClick forwards the adapter position and clicked view to the holder's listener when one is set.
 */
package kz.dalbebex.ui.adverts;

import android.view.View;

import kz.dalbebex.ui.base.BaseItemViewHolder;
import kz.dalbebex.ui.base.BaseViewHolder;

abstract class BaseAdvertViewHolder<T, CL extends BaseViewHolder.OnHolderClickListener> extends BaseItemViewHolder<T, CL> {

    /*
     * Fields
     */
    protected View mHolderView;

    /*
     * Constructors
     */
    @SuppressWarnings("WeakerAccess")
    BaseAdvertViewHolder(final View view) {
        super(view);
        mHolderView = view;
    }

    /*
     * Class implementation
     */
    @Override
    public void onBind(final T item) {
        //Method to override
    }

    @Override
    public void onRecycle() {
        // The superclass cleanup runs first, then the root's click listener is cleared.
        super.onRecycle();
        mHolderView.setOnClickListener(null);
    }

    @Override
    public void onClick(final View view) {
        if (mListener != null) {
            mListener.onHolderClicked(getAdapterPosition(), view);
        }
    }
}
