/*
 * Expected texts for the four balance top-up bonus tiers, keyed by their position in the bonus
 * info list from 0 to 3. Each tier pairs a minimum top-up amount with a default bonus and a
 * Kaspi.kz bonus that is always ten points higher, so 5 000 gives +5% or +15%. The two new-year
 * sale strings keep their defaults in every tier.
 */
package kz.albevo.kolespresso.data

enum class BonusInfoTextExpectedData(
    val bonusInfoPosition: Int,
    val from: String,
    val balanceFillAmount: String,
    val defaultBonus: String,
    val kaspiBonusText: String,
    val kaspiBonusPercent: String,
    val newYearKaspiBonusSale: String = "+50%",
    val newYearCardBonusSale: String = "+40%",

    ) {
    BonusFrom5000(
        bonusInfoPosition = 0,
        from = "от",
        balanceFillAmount = "5 000 〒",
        defaultBonus = "+5%",
        kaspiBonusText = "или 15% через Kaspi.kz",
        kaspiBonusPercent = "+15%",
    ),
    BonusFrom15000(
        bonusInfoPosition = 1,
        from = "от",
        balanceFillAmount = "15 000 〒",
        defaultBonus = "+10%",
        kaspiBonusText = "или 20% через Kaspi.kz",
        kaspiBonusPercent = "+20%",
    ),
    BonusFrom35000(
        bonusInfoPosition = 2,
        from = "от",
        balanceFillAmount = "35 000 〒",
        defaultBonus = "+15%",
        kaspiBonusText = "или 25% через Kaspi.kz",
        kaspiBonusPercent = "+25%",
    ),
    BonusFrom75000(
        bonusInfoPosition = 3,
        from = "от",
        balanceFillAmount = "75 000 〒",
        defaultBonus = "+20%",
        kaspiBonusText = "или 30% через Kaspi.kz",
        kaspiBonusPercent = "+30%",
    )
}
