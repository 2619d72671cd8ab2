/*
 * Row for one paid service: it shows the service's icon and a title that joins the service name
 * with either its price or a free label, all built from string resources. A tap on the row or on
 * its inner container reports the adapter position to the holder listener.
 */
package kz.dalbebex.ui.payment;

import android.content.res.Resources;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kz.dalbebex.R;
import kz.dalbebex.objects.payment.DalbebexService;
import kz.dalbebex.ui.base.BaseItemViewHolder;
import kz.dalbebex.ui.base.BaseViewHolder;

public class ServiceViewHolder
        extends BaseItemViewHolder<DalbebexService, BaseViewHolder.OnHolderClickListener>
{
    private ImageView mIconImageView;
    private TextView mTitleTextView;

    @SuppressWarnings("unchecked")
    public ServiceViewHolder(View itemView)
    {
        super(itemView);
        //noinspection unchecked
        itemView.setOnClickListener(this);
        // The container child gets the same handler, so taps on it are reported too and not only
        // taps on the rest of the row.
        itemView.findViewById(R.id.layout_item_payment_container).setOnClickListener(this);

        mIconImageView = (ImageView) itemView.findViewById(R.id.layout_item_payment_image_view);
        mTitleTextView = (TextView) itemView.findViewById(R.id.layout_item_payment_text_view_title);
    }

    @Override
    public void onBind(@NonNull DalbebexService service)
    {
        // A zero icon or title resource leaves that view as it was.
        if (service.getIconRes() != 0)
            mIconImageView.setImageResource(service.getIconRes());

        if (service.getTitleRes() != 0)
        {
            Resources resources = mTitleTextView.getContext().getResources();
            String title = resources.getString(service.getTitleRes());

            int price = service.getPrice();
            // A price of 0 uses the free format, with the free label as the second argument; any
            // other price is passed as an integer to the paid format.
            if (price == 0)
            {
                String titleFmt = resources.getString(R.string.layout_paid_services_item_title_free_fmt);
                String priceString = resources.getString(R.string.paid_service_free);
                mTitleTextView.setText(String.format(titleFmt, title, priceString));
            }
            else
            {
                String titleFmt = resources.getString(R.string.layout_paid_services_item_title_fmt);
                mTitleTextView.setText(String.format(titleFmt, title, price));
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        if (mListener != null)
            mListener.onHolderClicked(getAdapterPosition(), v);
    }
}
