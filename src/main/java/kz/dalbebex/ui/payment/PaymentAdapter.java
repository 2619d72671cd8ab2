/*
 * Shows payment methods one per row, each drawn by a payment holder that also shows the adapter's
 * price. Row clicks are turned back into the method at that position and passed on to the item
 * click listener.
 */
package kz.dalbebex.ui.payment;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kz.dalbebex.R;
import kz.dalbebex.objects.payment.PaymentMethod;
import kz.dalbebex.ui.base.BaseRecycleViewAdapter;
import kz.dalbebex.ui.base.BaseViewHolder;

public class PaymentAdapter
        extends BaseRecycleViewAdapter<PaymentMethod, BaseRecycleViewAdapter.OnItemClickListener<PaymentMethod>, PaymentMethod, BasePaymentViewHolder<?, ?>>
        implements BaseViewHolder.OnHolderClickListener
{
    /**
     * Read only when a holder is created, so holders created before a setPrice call keep the old
     * value; it is package-visible so the subclass can read it.
     */
    int mPrice;

    @Override
    protected void onBindItemViewHolderPosition(BasePaymentViewHolder holder, int position)
    {
        final PaymentMethod paymentMethod = getItem(position);
        if (paymentMethod != null)
            //noinspection unchecked
            holder.onBind(paymentMethod);
    }

    @Override
    protected PaymentMethod convertTo(PaymentMethod object)
    {
        return object;
    }

    @Override
    protected BasePaymentViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType)
    {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_payment_action, parent, false);
        final PaymentViewHolder holder = new PaymentViewHolder(view);
        holder.setPrice(mPrice);
        return holder;
    }

    /**
     * Hands this adapter to the holder as its click listener, which routes taps to onHolderClicked
     * below.
     */
    @Override
    protected void onBindItemViewHolderListener(BasePaymentViewHolder holder, int position)
    {
        //noinspection unchecked
        holder.onBindListener(this);
    }

    @Override
    public void onHolderClicked(int position, @NonNull View viewClicked)
    {
        final PaymentMethod paymentMethod = getItem(position);
        // No callback is made when getItem returns null for the position or when no item click
        // listener is set.
        if (paymentMethod != null)
        {
            if (mItemClickListener != null)
                mItemClickListener.onItemClicked(this, position, paymentMethod, viewClicked);
        }
    }

    public void addCabinetPaymentMethod(@NonNull PaymentMethod paymentMethod)
    {
        add(0, paymentMethod);
    }

    public void setPrice(int price)
    {
        this.mPrice = price;
    }
}
