/*
 * Holds a minimum value kept as text, plus two integer bonus percentages.
 */
package kz.albevo.payments.presentation.balancefill.models

data class BonusInfoData(
    val minValue: String, val bonusPercent: Int, val kaspiBonusPercent: Int
)
