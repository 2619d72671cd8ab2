/*
 * Bundles bonus tiers, preset amounts, the showBonusTipAt value and the default and minimum
 * amounts for balance filling.
 */
package kz.albevo.payments.domain.models.balancefillscreen

data class BalanceFillScreenData(
    val bonuses: List<Bonus>,
    val presets: List<AmountPreset>,
    val showBonusTipAt: Float,
    val defaultValue: Long,
    val minValue: Long
) {

    companion object {
        /**
         * A compile-time constant of 5 that can be read through the companion without an instance.
         */
        const val DEFAULT_MINIMUM_AVAILABLE_FILL_NUMBER = 5L
    }

}
