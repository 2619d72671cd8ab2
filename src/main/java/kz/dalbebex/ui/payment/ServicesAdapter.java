/*
 * Lists paid services one per row and creates a service holder for each. Items are handed to the
 * holders unchanged, and row clicks are reported to the item click listener along with the service
 * at that position.
 */
package kz.dalbebex.ui.payment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kz.dalbebex.R;
import kz.dalbebex.objects.payment.DalbebexService;
import kz.dalbebex.ui.base.BaseRecycleViewAdapter;
import kz.dalbebex.ui.base.BaseViewHolder;

public class ServicesAdapter
        extends BaseRecycleViewAdapter<DalbebexService, BaseRecycleViewAdapter.OnItemClickListener<DalbebexService>, DalbebexService, ServiceViewHolder>
        implements BaseViewHolder.OnHolderClickListener
{
    /**
     * Accepts a raw listener type and stores it directly in the inherited field.
     */
    @Override
    public void setItemClickListener(@Nullable BaseRecycleViewAdapter.OnItemClickListener itemClickListener)
    {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    protected void onBindItemViewHolderPosition(ServiceViewHolder holder, int position)
    {
        final DalbebexService paymentMethod = getItem(position);
        if (paymentMethod != null)
            holder.onBind(paymentMethod);
    }

    @Override
    protected DalbebexService convertTo(DalbebexService object)
    {
        // Items are already of the display type, so no conversion is needed.
        return object;
    }

    @Override
    protected ServiceViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType)
    {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_service, parent, false);
        final ServiceViewHolder holder = new ServiceViewHolder(view);
        return holder;
    }

    /**
     * Makes this adapter the holder's click listener, so taps arrive at onHolderClicked.
     */
    @Override
    protected void onBindItemViewHolderListener(ServiceViewHolder holder, int position)
    {
        //noinspection unchecked
        holder.onBindListener(this);
    }

    @Override
    public void onHolderClicked(int position, @NonNull View viewClicked)
    {
        DalbebexService service = getItem(position);
        // No callback is made when getItem returns null for the position or when no item click
        // listener is set.
        if (service != null)
        {
            if (mItemClickListener != null)
                mItemClickListener.onItemClicked(this, position, service, viewClicked);
        }
    }
}
