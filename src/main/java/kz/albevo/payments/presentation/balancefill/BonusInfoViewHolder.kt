/*
 * Fills one bonus tier row: the minimum amount with the currency sign, then the regular and Kaspi
 * bonus percents through format string resources.
 */
package kz.albevo.payments.presentation.balancefill

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kz.albevo.payments.R
import kz.albevo.payments.presentation.balancefill.models.BonusInfoData

internal class BonusInfoViewHolder(
    layout: View,
) : RecyclerView.ViewHolder(layout) {
    /**
     * The three views are looked up once per holder and reused on every bind.
     */
    private val amountText: TextView = layout.findViewById(R.id.layout_bonus_info_item_amount_text)
    private val bonusPercentText: TextView = layout.findViewById(R.id.layout_bonus_info_item_percent_text)
    private val bonusKaspiPercentText: TextView = layout.findViewById(R.id.layout_bonus_info_item_kaspi_percent_text)

    fun onBind(
        bonusInfo: BonusInfoData,
    ) {
        val resources = itemView.context.resources

        // The value comes first, then a space, then the currency sign, so a minValue of 5000 shows
        // as "5000" followed by a space and the sign.
        amountText.text = "%s %s".format(
            bonusInfo.minValue,
            resources.getString(R.string.tenge_currency_sign)
        )
        bonusPercentText.text = resources.getString(
            R.string.bonus_info_item_percent_text_fmt,
            bonusInfo.bonusPercent,
        )
        bonusKaspiPercentText.text = resources.getString(
            R.string.bonus_info_item_kaspi_percent_text_fmt,
            bonusInfo.kaspiBonusPercent,
        )
    }
}
