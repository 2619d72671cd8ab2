/*
 * Holds an Int minValue with two Float multipliers, bonusMultiplier and kaspiBonusMultiplier.
 */
package kz.albevo.payments.domain.models.balancefillscreen

data class Bonus(
    val minValue: Int,
    val bonusMultiplier: Float,
    val kaspiBonusMultiplier: Float
)
