/*
 * Holds per-state advert counts, and any count not supplied defaults to zero.
 */
package kz.dalbebex.cabinet.domain.model

data class AdvertCounters(
    val live: Int = 0,
    val archive: Int = 0,
    val delete: Int = 0,
    val draft: Int = 0,
    val moder: Int = 0,
    val limitPay: Int = 0,
    val rejected: Int = 0
)
