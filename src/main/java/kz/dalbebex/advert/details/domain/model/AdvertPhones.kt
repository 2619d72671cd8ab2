/*
 * Holds an advert's phone numbers together with an isWorking flag.
 */
package kz.dalbebex.advert.details.domain.model

data class AdvertPhones(
    val phones: List<String>,
    val isWorking: Boolean
)
