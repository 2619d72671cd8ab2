package kz.albevo.payments.presentation.balancefill.bonus

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import kz.albevo.payments.R
import kz.albevo.payments.presentation.balancefill.models.BonusInfoData

/**
 * Lists the bonus tiers of the balance fill screen, one [BonusInfoViewHolder] row per tier.
 */
internal class BonusesInfoAdapter :
    ListAdapter<BonusInfoData, BonusInfoViewHolder>(BonusInfoDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BonusInfoViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_bonus_info_item, parent, false)
        return BonusInfoViewHolder(layout)
    }

    override fun onBindViewHolder(holder: BonusInfoViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    /**
     * A tier is known by its minimum amount; its content is the whole data.
     */
    private object BonusInfoDiffCallback : DiffUtil.ItemCallback<BonusInfoData>() {
        override fun areItemsTheSame(oldItem: BonusInfoData, newItem: BonusInfoData) =
            oldItem.minValue == newItem.minValue

        override fun areContentsTheSame(oldItem: BonusInfoData, newItem: BonusInfoData) =
            oldItem == newItem
    }
}
