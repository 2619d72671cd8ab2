/*
 * Converts the API balance-fill screen response into its domain model. The bonus and amount preset
 * lists are mapped element by element, and the scalar fields are copied. Only the minimum value
 * gets a fallback.
 */
package kz.albevo.payments.data.mappers

import kz.albevo.payments.data.models.ApiAmountPreset
import kz.albevo.payments.data.models.ApiBalanceFillScreenData
import kz.albevo.payments.data.models.ApiBonus
import kz.albevo.payments.domain.models.balancefillscreen.AmountPreset
import kz.albevo.payments.domain.models.balancefillscreen.BalanceFillScreenData
import kz.albevo.payments.domain.models.balancefillscreen.Bonus
import kz.albevo.sdk.util.Mapper

/**
 * Мапит [ApiBalanceFillScreenData] в [BalanceFillScreenData].
 */
internal class BalanceFillScreenDataMapper : Mapper<ApiBalanceFillScreenData, BalanceFillScreenData> {

    /**
     * Мапит [value] в [BalanceFillScreenData].
     *
     * @param value значения для маппинга.
     *
     * @return замапленные данные в [BalanceFillScreenData].
     */
    override fun map(value: ApiBalanceFillScreenData): BalanceFillScreenData {
        // Both lists keep their size and order. When the API sends no minimum value, the domain
        // model gets 5, so a missing field becomes a minimum of 5.
        return BalanceFillScreenData(
            bonuses = value.bonuses.map { mapBonus(it) },
            presets = value.presets.map { mapPreset(it) },
            showBonusTipAt = value.showBonusTipAt,
            defaultValue = value.defaultValue,
            minValue = value.minValue ?: 5
        )
    }

    /**
     * Copies the three bonus fields one to one, without checks or conversion.
     */
    private fun mapBonus(value: ApiBonus): Bonus {
        return Bonus(
            minValue = value.minValue,
            bonusMultiplier = value.bonusMultiplier,
            kaspiBonusMultiplier = value.kaspiBonusMultiplier
        )
    }

    /**
     * Wraps the preset amount unchanged.
     */
    private fun mapPreset(value: ApiAmountPreset): AmountPreset {
        return AmountPreset(value = value.value)
    }
}
