/*
 * Holds profile and balance figures for display; both advert counts default to zero when omitted.
 */
package kz.dalbebex.cabinet.presentation.model

data class UserViewInfo(
    val profileName: String?,
    val userId: String,
    val userBalance: Long,
    val bonusBalance: Long,
    val oldBalance: Long,
    val activeAdvertsCount: Int = 0,
    val otherAdvertsCount: Int = 0
)
