/*
 * Minimal holder that binds one data item of type T to a kept view.
 */
package kz.dalbebex.ui.widget;

import android.view.View;

public abstract class ViewHolder<T>{
    protected View mItemView;

    protected ViewHolder(View view) {
        mItemView = view;
    }

    public abstract void onBind(T data);
}
