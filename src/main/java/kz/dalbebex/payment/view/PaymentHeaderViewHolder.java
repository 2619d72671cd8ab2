/*
 * Header row whose bound value is a string resource id, not text: onBind looks the id up through
 * the title view's context and shows the resulting string. PaymentAccountAdapter passes its header
 * view types here as those ids.
 */
package kz.dalbebex.payment.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import kz.dalbebex.R;
import kz.dalbebex.ui.base.BaseViewHolder;

/**
 * Вью холдер для хедера методов пополнения счёта
 */
public class PaymentHeaderViewHolder extends BasePaymentViewHolder<Integer, BaseViewHolder.OnHolderClickListener> {
    private TextView mTitleTextView;

    public PaymentHeaderViewHolder(View view) {
        super(view);
        mTitleTextView = view.findViewById(R.id.layout_item_payment_title);
    }

    @Override
    public void onBind(Integer item) {
        Context context = mTitleTextView.getContext();
        String title = context.getString(item);
        mTitleTextView.setText(title);
    }
}
