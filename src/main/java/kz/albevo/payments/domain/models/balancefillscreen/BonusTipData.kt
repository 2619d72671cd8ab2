/*
 * Carries a Long amount to add and two bonus percentages as whole Ints.
 */
package kz.albevo.payments.domain.models.balancefillscreen

data class BonusTipData(
    val amountToAdd: Long,
    val bonusPercent: Int,
    val kaspiBonusPercent: Int
)
