/*
 * Base holder for payment rows. A click is forwarded to the listener with the current adapter
 * position and the clicked view, recycling removes the root view's click listener, and binding
 * does nothing unless a subclass overrides onBind.
 */
package kz.dalbebex.payment.view;

import android.view.View;

import kz.dalbebex.ui.base.BaseItemViewHolder;
import kz.dalbebex.ui.base.BaseViewHolder;

public class BasePaymentViewHolder<T, CL extends BaseViewHolder.OnHolderClickListener> extends BaseItemViewHolder<T, CL> {
    private View mHolderView;

    public BasePaymentViewHolder(View view) {
        super(view);
        mHolderView = view;
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        mHolderView.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        if(mListener!=null){
            mListener.onHolderClicked(getAdapterPosition(), v);
        }
    }

    @Override
    public void onBind(T object) {}
}
