/*
 * Splits payment methods into online ones, kept in the inherited list, and offline ones, kept
 * separately, then shows them as one flat list: a header, the online rows, a second header and the
 * offline rows. Positions map back to list indexes by fixed offsets, so item count, view type,
 * binding and click handling must all assume this same layout.
 */
package kz.dalbebex.ui.payment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import kz.dalbebex.R;
import kz.dalbebex.objects.payment.PaymentMethod;

/**
 * Lists online payment methods under one header and offline ones (terminal, branches) under another.
 */
public class PaymentAccountAdapter
        extends PaymentAdapter
{
    public static final String NAME_TERMINAL = "terminal";
    public static final String NAME_BRANCHES = "branches";

    /**
     * Header view types are their own string resource ids, so the same value also tells the header
     * holder which title to show.
     */
    private static final int ONLINE_HEADER_VH = R.string.account_recharge_online_payments;
    private static final int OFFLINE_VH = -3;
    private static final int OFFLINE_HEADER_VH = R.string.account_recharge_offline_methods;

    private final List<PaymentMethod> mOfflinePaymentMethods = new ArrayList<>();

    @Override
    public void setList(@Nullable List<PaymentMethod> list)
    {
        if (list == null)
            return;

        for (int i = 0; i < list.size(); i++)
        {
            PaymentMethod method = list.get(i);

            // Only the exact names terminal and branches count as offline; any other name, null
            // included, stays online.
            if (!NAME_TERMINAL.equals(list.get(i).getName()) && !NAME_BRANCHES.equals(list.get(i).getName()))
                mList.add(method);
            else
                mOfflinePaymentMethods.add(method);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        // Nothing is shown while the online list is empty, even if offline methods exist. With 3
        // online and 2 offline methods the count is 1 + 3 + 1 + 2 = 7; with no offline methods the
        // second header is left out.
        int count = 0;
        if (!mList.isEmpty())
        {
            count = (mList.size() + 1);
            count += (!mOfflinePaymentMethods.isEmpty() ? (mOfflinePaymentMethods.size() + 1) : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position)
    {
        // With 3 online methods, position 0 is the online header, 1 to 3 are online rows of type
        // 0, 4 is the offline header, and 5 onward are offline rows.
        return position == 0 ?
                ONLINE_HEADER_VH :
                (position == (mList.size() + 1) ?
                        OFFLINE_HEADER_VH :
                        (position > (mList.size() + 1) ?
                                OFFLINE_VH :
                                0));
    }

    @Override
    protected void onBindItemViewHolderPosition(BasePaymentViewHolder holder, int position)
    {
        int viewType = getItemViewType(position);
        switch (viewType)
        {
            case OFFLINE_VH:
                int adapterPos = getOfflineMethodPosition(position);
                PaymentMethod paymentMethod = mOfflinePaymentMethods.get(adapterPos);
                holder.onBind(paymentMethod);
                break;
            case ONLINE_HEADER_VH:
                holder.onBind(ONLINE_HEADER_VH);
                break;
            case OFFLINE_HEADER_VH:
                holder.onBind(OFFLINE_HEADER_VH);
                break;
            default:
                // The leading header shifts online rows down by one, so position 1 binds online
                // item 0.
                paymentMethod = getItem(position - 1);
                if (paymentMethod != null)
                    holder.onBind(paymentMethod);
                break;
        }


    }

    @Override
    protected BasePaymentViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BasePaymentViewHolder holder;

        switch (viewType)
        {
            case ONLINE_HEADER_VH:
            case OFFLINE_HEADER_VH:
                View view = inflater.inflate(R.layout.layout_item_payment_header, parent, false);
                holder = new PaymentHeaderViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.layout_item_payment_action, parent, false);
                PaymentViewHolder paymentHolder = new PaymentViewHolder(view);
                holder = paymentHolder;
                // Online and offline rows share this holder, and each holder gets the price set at
                // the time it is created.
                paymentHolder.setPrice(mPrice);
        }

        return holder;
    }

    @Override
    public void onHolderClicked(int position, @NonNull View viewClicked)
    {
        PaymentMethod paymentMethod;
        // For offline rows the index passed to the listener is the offline list index, not the
        // adapter position.
        if (position > mList.size())
        {
            position = getOfflineMethodPosition(position);
            paymentMethod = mOfflinePaymentMethods.get(position);
        }
        else
            paymentMethod = getItem(position - 1);
        if (paymentMethod != null && mItemClickListener != null)
            mItemClickListener.onItemClicked(this, position, paymentMethod, viewClicked);
    }

    private int getOfflineMethodPosition(int position)
    {
        // Subtracts the online header, the online rows and the offline header, so with 3 online
        // methods position 5 maps to offline index 0.
        return position - (mList.size() + 2);
    }
}
