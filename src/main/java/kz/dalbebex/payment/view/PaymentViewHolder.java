/*
 * Binds a PaymentMethod to a list row: the title comes from its label, the price is formatted with
 * the paid_service_amount string, and the holder itself handles clicks on the row.
 */
package kz.dalbebex.payment.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kz.dalbebex.R;
import kz.dalbebex.payment.model.PaymentMethod;
import kz.dalbebex.ui.base.BaseViewHolder;

public class PaymentViewHolder<T extends PaymentMethod> extends BasePaymentViewHolder<T, BaseViewHolder.OnHolderClickListener> {
    private ImageView mIconImageView;
    private TextView mTitleTextView;
    private TextView mPriceTextView;
    /**
     * Set through setPrice, which must be called before onBind to affect that bind; onBind does
     * not reset it, so a recycled holder keeps the last price it was given.
     */
    private int mPrice;

    public PaymentViewHolder(View itemView) {
        super(itemView);
        mIconImageView = (ImageView) itemView.findViewById(R.id.layout_item_payment_action_icon);
        mTitleTextView = (TextView) itemView.findViewById(R.id.layout_item_payment_title);
        mPriceTextView = (TextView) itemView.findViewById(R.id.layout_item_payment_price);
    }

    @Override
    public void onBind(PaymentMethod method) {
        mTitleTextView.setText(method.getLabel());

        Resources resources = mTitleTextView.getContext().getResources();
        // Zero means free, so the price view is hidden. A nonzero price makes it visible again, so a
        // recycled holder shows the price it is bound with.
        if (mPrice == 0) {
            mPriceTextView.setVisibility(View.INVISIBLE);
        } else {
            mPriceTextView.setVisibility(View.VISIBLE);
            String format = resources.getString(R.string.paid_service_amount);
            // The format string gets the price as an int.
            mPriceTextView.setText(String.format(format, mPrice));
        }

        // The holder handles the click on the whole row.
        itemView.setOnClickListener(this);
    }

    public void setPrice(int price) {
        mPrice = price;
    }
}
