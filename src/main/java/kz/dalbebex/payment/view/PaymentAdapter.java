/*
 * Plain list of payment methods in which every row is a PaymentViewHolder inflated from the action
 * layout, and the adapter itself listens to every holder. A holder click arrives in
 * onHolderClicked with its adapter position, is resolved to a PaymentMethod through getItem, and
 * is passed to the item click listener together with this adapter. Items are stored as given,
 * because convertTo returns its argument.
 */
package kz.dalbebex.payment.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kz.dalbebex.R;
import kz.dalbebex.payment.model.PaymentMethod;
import kz.dalbebex.ui.base.BaseRecycleViewAdapter;
import kz.dalbebex.ui.base.BaseViewHolder;

public class PaymentAdapter extends BaseRecycleViewAdapter<PaymentMethod, BaseRecycleViewAdapter.OnItemClickListener<PaymentMethod>, PaymentMethod, BasePaymentViewHolder<?, ?>>
        implements BaseViewHolder.OnHolderClickListener {

    /**
     * Copied into each holder when the holder is created, so setPrice must be called before rows
     * appear; holders that already exist keep the old price.
     */
    int mPrice;

    @Override
    protected PaymentMethod convertTo(PaymentMethod paymentMethod) {
        return paymentMethod;
    }

    @Override
    protected void onBindItemViewHolderPosition(BasePaymentViewHolder holder, int position) {
        PaymentMethod method =  getItem(position);
        if (method != null){
            holder.onBind(method);
        }
    }

    @Override
    protected BasePaymentViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View layout = inflater.inflate(R.layout.layout_item_payment_action, parent, false);
        PaymentViewHolder vh = new PaymentViewHolder(layout);
        vh.setPrice(mPrice);
        return vh;
    }

    @Override
    protected void onBindItemViewHolderListener(BasePaymentViewHolder holder, int position) {
        // Registers this adapter on the holder, which connects BasePaymentViewHolder.onClick to
        // onHolderClicked.
        holder.onBindListener(this);
    }

    @Override
    public void onHolderClicked(int position, View view) {
        PaymentMethod method =  getItem(position);
            // Nothing is forwarded if the item is null or no listener is set.
            if (method != null &&  mItemClickListener != null){
                mItemClickListener.onItemClicked(this, position, method, view);
            }
    }

    /**
     * Метод добавляет в начало списка способ оплаты услуги со счёта аккаунта
     * */
    public void addCabinetPaymentMethod(PaymentMethod method){
        add(0, method);
    }
    public void setPrice(int price) {
        this.mPrice = price;
    }
}
