/*
 * Lists the advert status strings as a closed set of singletons, each carrying the text it stands
 * for, such as "moder" for MODERATION.
 */
package kz.dalbebex.api.response

sealed class AdvertStatus(val value: String) {

    object REJECTED : AdvertStatus("rejected")

    object ARCHIVE : AdvertStatus("archive")

    object TEMP : AdvertStatus("temp")

    object DRAFT : AdvertStatus("draft")

    object LIVE : AdvertStatus("live")

    object MODERATION : AdvertStatus("moder")

    object DELETED : AdvertStatus("deleted")

    object LIMIT_PAY : AdvertStatus("limit_pay")
}
