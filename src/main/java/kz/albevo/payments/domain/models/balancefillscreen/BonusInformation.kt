package kz.albevo.payments.domain.models.balancefillscreen

/**
 * @param bonusData количество только что начисленных бонусов
 */
data class BonusInformation(
    val bonusData: Int? = null
)
