/*
 * Splits payment methods into two groups: online ones, kept in the inherited mList, and offline
 * ones named "terminal" or "branches". It shows them as one list with a header row above each
 * group. Rows follow a fixed layout, where n is the size of mList: the online header at 0, online
 * methods at 1..n, the offline header at n+1 and offline methods after it. Every method that maps
 * positions to items or view types uses this layout. The header view types are the header string
 * resource ids themselves, so the header holder receives the id to bind. Nothing is shown while
 * the online list is empty, even if offline methods exist.
 */
package kz.dalbebex.payment.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import kz.dalbebex.R;
import kz.dalbebex.payment.model.PaymentMethod;

/**
 * Адаптер для отображения возможных методов пополнения аккаунта
 */
public class PaymentAccountAdapter extends PaymentAdapter {
    /**
     * The view type equals a string resource id; binding passes this value to the header holder,
     * which resolves it to the title text.
     */
    private static final int OFFLINE_HEADER_VH = R.string.account_recharge_offline_methods;
    private static final int ONLINE_HEADER_VH = R.string.account_recharge_online_payments;
    /**
     * Negative, so it differs from the two resource-id view types and from 0, the type returned
     * for online rows.
     */
    private static final int OFFLINE_VH = -3;

    private final List<PaymentMethod> mOfflinePaymentMethods = new ArrayList<>();

    public static final String NAME_TERMINAL = "terminal";
    public static final String NAME_BRANCHES = "branches";

    @Override
    public void setList(List<PaymentMethod> list) {
        // Both lists are cleared first, so each call replaces the previous contents rather than
        // appending to them.
        mOfflinePaymentMethods.clear();
        mList.clear();

        for (int i = 0; i < list.size(); i++) {
            PaymentMethod method = list.get(i);
            // отдельно выбираем оффлайн методы
            if (NAME_TERMINAL.equals(list.get(i).getName()) || (NAME_BRANCHES).equals(list.get(i).getName())) {
                mOfflinePaymentMethods.add(method);
            } else {
                mList.add(method);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mList.isEmpty()) {
            // чтобы не показывать хедеры в случае, если список из сервиса не пришел
            return 0;
        } else {
            // 1 прибавляется, чтобы отобразить первый хедер с методами онлайн пополнения
            int count = mList.size() + 1;
            // Example: 3 online and 2 offline methods give 3 + 1 + 2 + 1 = 7 rows; with no offline
            // methods the count is 4 and the offline header row does not exist.
            if (!mOfflinePaymentMethods.isEmpty()) {
                // 1 прибавляется тк показываем хедер методов оффлайн пополнения кроме методов из сервиса
                count += mOfflinePaymentMethods.size() + 1;
            }
            return count;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 online methods: position 0 is the online header, 1 to 3 return type 0, 4 is the
        // offline header, and 5 and 6 are offline rows.
        if (position == 0) {
            return ONLINE_HEADER_VH;
        } else if (position == mList.size() + 1) {
            return OFFLINE_HEADER_VH;
        } else if (position > mList.size() + 1) {
            return OFFLINE_VH;
        } else {
            return 0;
        }
    }

    @Override
    protected void onBindItemViewHolderPosition(BasePaymentViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ONLINE_HEADER_VH: {
                holder.onBind(ONLINE_HEADER_VH);
            } break;

            case OFFLINE_HEADER_VH: {
                holder.onBind(OFFLINE_HEADER_VH);
            } break;

            case OFFLINE_VH: {
                // With 3 online methods, position 5 maps to offline index 0 and position 6 to
                // index 1.
                int pos = getOfflineMethodPosition(position);
                holder.onBind(mOfflinePaymentMethods.get(pos));
            } break;

            default: {
                // 1 отнимается, тк добавили первый хедер
                PaymentMethod method = getItem(position - 1);
                // A null item leaves the holder unbound.
                if (method != null) {
                    holder.onBind(method);
                }
            } break;
        }
    }

    @Override
    protected BasePaymentViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Both header types share the header layout. Every other type, including 0 and OFFLINE_VH,
        // gets the action layout and a copy of the current price.
        switch (viewType) {
            case ONLINE_HEADER_VH:
            case OFFLINE_HEADER_VH: {
                View view = inflater.inflate(R.layout.layout_item_payment_header, parent, false);
                return new PaymentHeaderViewHolder(view);
            }

            default: {
                View view = inflater.inflate(R.layout.layout_item_payment_action, parent, false);
                PaymentViewHolder vh = new PaymentViewHolder(view);
                vh.setPrice(mPrice);
                return vh;
            }
        }
    }

    @Override
    public void onHolderClicked(int position, View view) {
        PaymentMethod method;
        // Positions past the online range are resolved against the offline list. The position
        // handed to the listener is then the offline index, while for online rows it stays the
        // adapter position.
        if (position > mList.size()) {
            position = getOfflineMethodPosition(position);
            method = mOfflinePaymentMethods.get(position);
        } else {
            // 1 отнимается, тк добавили первый хедер
            method = getItem(position - 1);
        }
        if (method != null &&  mItemClickListener != null) {
            mItemClickListener.onItemClicked(this, position, method, view);
        }
    }

    // переводит позицию в адаптере в позицию в списке методов оффлайн пополнения
    private int getOfflineMethodPosition(int position) {
        // 2 отнимается: заголовок онлайн пополнения и заголовок оффлайн методов
        return position - (mList.size() + 2);
    }
}
