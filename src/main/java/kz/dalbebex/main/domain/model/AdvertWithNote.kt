/*
 * Pairs an advert id with the note text stored for it.
 */
package kz.dalbebex.main.domain.model

data class AdvertWithNote(
    val advertId: Long,
    val note: String
)
