/*
 * Lists integer status codes 0 through 5 as a closed set of singletons, each exposing its number
 * as value.
 */
package kz.dalbebex.api.response

sealed class AdvertStatusValue(val value: Int) {

    object NOT_FOR_CHECK : AdvertStatusValue(0)

    object FOR_CHECK : AdvertStatusValue(1)

    object LOCKED : AdvertStatusValue(2)

    object CHECKED : AdvertStatusValue(3)

    object DELETED : AdvertStatusValue(4)

    object REJECTED : AdvertStatusValue(5)
}
