/*
 * Advert view holder whose onBind does nothing; its click forwarding and recycle cleanup come from
 * BaseAdvertViewHolder.
 */
package kz.dalbebex.ui.adverts;

import android.view.View;

import kz.dalbebex.ui.base.BaseViewHolder;

class AdViewHolder<T> extends BaseAdvertViewHolder<T, BaseViewHolder.OnHolderClickListener> {

    /*
     * Constructors
     */
    @SuppressWarnings("WeakerAccess")
    AdViewHolder(final View view) {
        super(view);
    }

    /*
     * Class implementation
     */
    @Override
    public void onBind(final T item) {
    }
}
