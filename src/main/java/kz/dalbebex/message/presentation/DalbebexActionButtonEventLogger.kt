/*
 * Turns action-button clicks and payment results from the message screen into analytics events
 * sent through the injected AnalyticsFacade. Each method builds one parameter map keyed by
 * advert_id and hands it to sendEvent in a single call. The maps have three shapes: category and
 * geo ids, a price with a fixed event_screen label, or the bot_message screen. The class holds no
 * state beyond the facade, so its methods can be called in any order.
 */
package kz.dalbebex.message.presentation

import kz.albevo.analytics.core.AnalyticsFacade

/**
 * These strings are the names analytics receives, so renaming a value changes the reported event
 * or key.
 */
private const val EVENT_ARCHIVE_CLICK = "message_archive_click"
private const val EVENT_ARCHIVE_SEND = "message_archive_send"
private const val EVENT_PAYMENT_RE = "payment_re"
private const val EVENT_PAYMENT_RESTORE = "payment_restore"
private const val EVENT_PAYMENT_TO_ARCHIVE = "payment_to_archive"
private const val EVENT_RE_CLICK = "message_re_click"
private const val KEY_ADVERT_ID = "advert_id"
private const val KEY_PRICE = "price"
private const val SCREEN_BOT_MESSAGE = "bot_message"

class DalbebexActionButtonEventLogger(val analytics: AnalyticsFacade) {

    /**
     * The archive-click, re-click and archive-send events carry the same three string parameters,
     * so a key change has to be made in all three maps.
     */
    fun sendArchiveClickEvent(
        advertId: String,
        categoryId: String,
        advertGeoId: String
    ) {
        analytics.sendEvent(
            EVENT_ARCHIVE_CLICK,
            mapOf(
                KEY_ADVERT_ID to advertId,
                "category_id" to categoryId,
                "advert_geo_id" to advertGeoId
            )
        )
    }

    fun sendReClickEvent(
        advertId: String,
        categoryId: String,
        advertGeoId: String
    ) {
        analytics.sendEvent(
            eventName = EVENT_RE_CLICK,
            parametersMap = mapOf(
                KEY_ADVERT_ID to advertId,
                "category_id" to categoryId,
                "advert_geo_id" to advertGeoId
            )
        )
    }

    fun sendArchiveSendEvent(
        advertId: String,
        categoryId: String,
        advertGeoId: String
    ) {
        analytics.sendEvent(
            EVENT_ARCHIVE_SEND,
            mapOf(
                KEY_ADVERT_ID to advertId,
                "category_id" to categoryId,
                "advert_geo_id" to advertGeoId
            )
        )
    }

    /**
     * servicePrice may be null and goes into the map as it is. event_screen is fixed to
     * deeplink_archived_soon, the same label the view model pairs with the "re" service.
     */
    fun sendProlongEvent(
        advertId: String,
        servicePrice: Int?
    ) {
        analytics.sendEvent(
            EVENT_PAYMENT_RE,
            mapOf(
                KEY_ADVERT_ID to advertId,
                KEY_PRICE to servicePrice,
                "event_screen" to "deeplink_archived_soon"
            )
        )
    }

    /**
     * Same map shape as sendProlongEvent, but under payment_restore with the deeplink_archived
     * label, which the view model pairs with the "archive-re" service.
     */
    fun sendRestoreEvent(
        advertId: String,
        servicePrice: Int?
    ) {
        analytics.sendEvent(
            EVENT_PAYMENT_RESTORE,
            mapOf(
                KEY_ADVERT_ID to advertId,
                KEY_PRICE to servicePrice,
                "event_screen" to "deeplink_archived"
            )
        )
    }

    /**
     * Unlike the other methods, the advert id stays a nullable Long, so this map mixes Long, null
     * and String values.
     */
    fun sendArchiveEvent(advertId: Long?) {
        analytics.sendEvent(
            eventName = EVENT_PAYMENT_TO_ARCHIVE,
            parametersMap = mapOf(
                KEY_ADVERT_ID to advertId,
                "event_screen" to SCREEN_BOT_MESSAGE
            )
        )
    }
}
