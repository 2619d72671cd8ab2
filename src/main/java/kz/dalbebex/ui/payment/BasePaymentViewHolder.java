/*
 * Base holder shared by the payment rows: binding does nothing unless a subclass overrides it, a
 * click reports the holder's current adapter position and the clicked view to the holder's
 * listener, and recycling removes the item view's click listener.
 */
package kz.dalbebex.ui.payment;

import androidx.annotation.NonNull;
import android.view.View;

import kz.dalbebex.ui.base.BaseItemViewHolder;
import kz.dalbebex.ui.base.BaseViewHolder;

public class BasePaymentViewHolder<T, CL extends BaseViewHolder.OnHolderClickListener>
        extends BaseItemViewHolder<T, CL>
{
    private View mHolderView;

    public BasePaymentViewHolder(View itemView)
    {
        super(itemView);
        mHolderView = itemView;
    }

    @Override
    public void onBind(@NonNull T item)
    {
    }

    @Override
    public void onRecycle()
    {
        super.onRecycle();
        mHolderView.setOnClickListener(null);
    }

    @Override
    public void onClick(View v)
    {
        if (mListener != null)
            mListener.onHolderClicked(getAdapterPosition(), v);
    }
}
