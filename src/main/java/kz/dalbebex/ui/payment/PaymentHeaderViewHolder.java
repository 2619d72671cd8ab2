/*
 * Row showing a section title: the bound value is a string resource id, which is resolved through
 * the view's context and set as the title text.
 */
package kz.dalbebex.ui.payment;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import kz.dalbebex.R;
import kz.dalbebex.ui.base.BaseViewHolder;

public class PaymentHeaderViewHolder
        extends BasePaymentViewHolder<Integer, BaseViewHolder.OnHolderClickListener>
{
    private TextView mTitleTextView;

    @SuppressWarnings("unchecked")
    public PaymentHeaderViewHolder(View itemView)
    {
        super(itemView);
        mTitleTextView = (TextView) itemView.findViewById(R.id.layout_item_payment_title);
    }

    @Override
    public void onBind(@NonNull @StringRes Integer headerText)
    {
        // getString throws for an id that is not a string resource; the account adapter binds only
        // its two header ids here.
        String text = mTitleTextView.getContext().getString(headerText);
        mTitleTextView.setText(text);
    }
}
