/*
 * Row for one payment method: it shows the method's label and, when a nonzero price has been set,
 * that price formatted through a string resource. A tap anywhere on the row goes to the inherited
 * click handling.
 */
package kz.dalbebex.ui.payment;

import android.content.res.Resources;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kz.dalbebex.R;
import kz.dalbebex.objects.payment.PaymentMethod;
import kz.dalbebex.ui.base.BaseViewHolder;

public class PaymentViewHolder<T extends PaymentMethod>
        extends BasePaymentViewHolder<T, BaseViewHolder.OnHolderClickListener>
{
    private View mHolderView;
    private ImageView mIconImageView;
    private TextView mTitleTextView;
    private TextView mPriceTextView;
    private int mPrice;

    @SuppressWarnings("unchecked")
    public PaymentViewHolder(View itemView)
    {
        // After the base constructor runs, the whole row is made clickable with this holder as the
        // handler, which forwards the adapter position.
        super(itemView);
        //noinspection unchecked
        itemView.setOnClickListener(this);

        mHolderView = itemView;
        mIconImageView = (ImageView) itemView.findViewById(R.id.layout_item_payment_action_icon);
        mTitleTextView = (TextView) itemView.findViewById(R.id.layout_item_payment_title);
        mPriceTextView = (TextView) itemView.findViewById(R.id.layout_item_payment_price);
    }

    @Override
    public void onBind(@NonNull PaymentMethod service)
    {
        mTitleTextView.setText(service.getLabel());

        Resources resources = mTitleTextView.getContext().getResources();
        // A price of 0 hides the price view with INVISIBLE, so the view still keeps its space in
        // the layout.
        if (mPrice == 0)
        {
            mPriceTextView.setVisibility(View.INVISIBLE);
        }
        else
        {
            final String formatString = resources.getString(R.string.paid_service_amount);
            mPriceTextView.setText(String.format(formatString, mPrice));
        }
    }

    public void setPrice(int price)
    {
        // Takes effect only on the next onBind; the adapters set it once, right after creating the
        // holder.
        this.mPrice = price;
    }
}
