/*
 * Feeds payment method rows to a RecyclerView through ListAdapter, which diffs each submitted list
 * with PaymentMethodDiffCallback and rebinds only the rows that changed. Each bind passes the same
 * click listener to the holder, so every row reports clicks to one place.
 */
package kz.albevo.payments.presentation.paymentmethods

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import kz.albevo.payments.R
import kz.albevo.payments.presentation.paymentmethods.models.PaymentMethodViewData

/**
 * Lists payment methods, one [PaymentMethodViewHolder] row each; a click on a row goes to
 * [paymentMethodClickListener].
 */
class PaymentMethodsAdapter(
    private val paymentMethodClickListener: PaymentMethodClickListener,
) : ListAdapter<PaymentMethodViewData, PaymentMethodViewHolder>(PaymentMethodDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_payment_method_item, parent, false)
        return PaymentMethodViewHolder(layout)
    }

    override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) {
        holder.onBind(getItem(position), paymentMethodClickListener)
    }

    /**
     * A method is known by its type and name; rows are redrawn when anything shown changes.
     */
    private object PaymentMethodDiffCallback : DiffUtil.ItemCallback<PaymentMethodViewData>() {
        /**
         * Two methods with equal type and name count as one row, so a changed price shows as an
         * update rather than a removal and an insertion.
         */
        override fun areItemsTheSame(oldItem: PaymentMethodViewData, newItem: PaymentMethodViewData) =
            oldItem.type == newItem.type && oldItem.name == newItem.name

        /**
         * Only these six fields are compared, and when all of them match the row is not rebound.
         */
        override fun areContentsTheSame(oldItem: PaymentMethodViewData, newItem: PaymentMethodViewData) =
            oldItem.label == newItem.label && oldItem.tag == newItem.tag &&
                oldItem.info == newItem.info && oldItem.price == newItem.price &&
                oldItem.isDisabled == newItem.isDisabled && oldItem.iconRes == newItem.iconRes
    }
}
