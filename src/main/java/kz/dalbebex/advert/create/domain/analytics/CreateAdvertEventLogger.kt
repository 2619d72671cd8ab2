/*
 * Turns create-advert screen actions into analytics calls on the injected AnalyticsFacade. Each
 * method fixes one event name and builds its parameter map from its arguments. The companion holds
 * the geo id, category id and source as mutable process-wide values. They are shared by every
 * instance and read at send time, so callers must assign them before the events that use them, or
 * null goes out. Apart from that, the methods are independent one-shot calls with no required
 * order.
 */
package kz.dalbebex.advert.create.domain.analytics

import kz.albevo.analytics.core.AnalyticsFacade

class CreateAdvertEventLogger(private val analyticsFacade: AnalyticsFacade) {

    /**
     * advertPhotoCount arrives as a String here, while other methods take photo counts as Int.
     * event_origin comes from commonSource, which stays null until it is assigned.
     */
    fun sendAdvertSuccessEvent(advertId: String, advertPhotoCount: String) {
        analyticsFacade.sendEvent(
            "new_advert_success",
            mapOf(
                "advert_photo_count" to advertPhotoCount,
                "advert_id" to advertId,
                "event_origin" to commonSource
            )
        )
    }

    /**
     * Sends the same event name and keys as sendErrorEvent, so both calls land in one analytics
     * stream.
     */
    fun sendAdvertErrorEvent(requestType: String, error: String) {
        analyticsFacade.sendEvent(
            "new_advert_error",
            mapOf("request_type" to requestType, "error_description" to error)
        )
    }

    fun sendGeoCoderRequestError(searchQuery: String) {
        analyticsFacade.sendEvent("geo_point_error", mapOf("geo_query" to searchQuery))
    }

    fun sendViewScreenContactsEvent(photoCount: String) {
        analyticsFacade.sendEvent(
            "new_advert_view_screen_contacts",
            mapOf("advert_photo_count" to photoCount)
        )
    }

    fun sendUserTypeChangedEvent(userType: String) {
        analyticsFacade.sendEvent(
            "new_advert_user_type_change",
            mapOf("advert_seller_type" to userType)
        )
    }

    fun sendAdvertConfirmPhoneEvent() {
        analyticsFacade.sendEvent("new_advert_confirm_phone")
    }

    fun sendAdvertPhoneCodeEvent() {
        analyticsFacade.sendEvent("new_advert_phone_code")
    }

    /**
     * Reads commonGeoId and commonCategoryId at call time; if they were never assigned, the map
     * carries null for those keys.
     */
    fun sendAdvertPhoneAddEvent(photoCount: Int) {
        analyticsFacade.sendEvent(
            "new_advert_add_phone",
            mapOf(
                "advert_geo_id" to commonGeoId,
                "category_id" to commonCategoryId,
                "advert_post_type" to DEFAULT_ADVERT_POST_TYPE,
                "advert_photo_count" to photoCount
            )
        )
    }

    /**
     * Builds the same parameter set as sendAdvertPhoneAddEvent; only the event name differs.
     */
    fun sendAdvertPhoneAddSuccess(photoCount: Int) {
        analyticsFacade.sendEvent(
            "new_advert_phone_success",
            mapOf(
                "advert_geo_id" to commonGeoId,
                "category_id" to commonCategoryId,
                "advert_post_type" to DEFAULT_ADVERT_POST_TYPE,
                "advert_photo_count" to photoCount
            )
        )
    }

    fun sendViewScreenRegionEvent() {
        analyticsFacade.sendEvent("new_advert_view_screen_region")
    }

    fun sendViewScreenSelectDistrict(eventOrigin: String) {
        analyticsFacade.sendEvent(
            "new_advert_view_screen_district",
            mapOf("event_origin" to eventOrigin)
        )
    }

    fun sendViewScreenSelectMicroDistrict() {
        analyticsFacade.sendEvent("new_advert_view_screen_microdistrict")
    }

    /**
     * The caller supplies the whole event name, and this method attaches no parameters.
     */
    fun sendOnRegionSkipClickEvent(eventName: String) {
        analyticsFacade.sendEvent(eventName)
    }

    /**
     * The event name comes from the caller; only the region value is added as a parameter.
     */
    fun sendChooseRegionEvent(eventName: String, regionValue: String) {
        analyticsFacade.sendEvent(eventName, mapOf("advert_region_value" to regionValue))
    }

    /**
     * Coordinates are forwarded as the caller formatted them. The too-far flag stays a Boolean in
     * the map rather than being turned into a string.
     */
    fun sendGeoChangeClickEvent(
        latBefore: String,
        lonBefore: String,
        latAfter: String,
        lonAfter: String,
        geoPointOrigin: String,
        isGeoPointTooFar: Boolean
    ) {
        analyticsFacade.sendEvent(
            "new_advert_geo_change_click",
            mapOf(
                "advert_lat_before" to latBefore,
                "advert_lon_before" to lonBefore,
                "advert_lat_after" to latAfter,
                "advert_lon_after" to lonAfter,
                "geopoint_origin" to geoPointOrigin,
                "geopoint_is_too_far" to isGeoPointTooFar
            )
        )
    }

    fun sendCameraClickEvent() {
        analyticsFacade.sendEvent("new_advert_photo_camera_click")
    }

    fun sendGalleryClickEvent() {
        analyticsFacade.sendEvent("new_advert_photo_gallery_click")
    }

    fun sendAddPhotosEvent(count: Int) {
        analyticsFacade.sendEvent(
            "new_advert_add_photos",
            mapOf("advert_photo_count" to count)
        )
    }

    /**
     * Forwards the caller's map as is; the named arguments select the map overload of sendEvent.
     */
    fun sendPhotoErrorEvent(parametersMap: Map<String, Any?>) {
        analyticsFacade.sendEvent(eventName = "new_advert_photo_error", parametersMap = parametersMap)
    }

    /**
     * photoCount defaults to null, and the key is still put in the map with a null value rather
     * than left out.
     */
    fun sendNextButtonClickEvent(eventScreen: String, photoCount: Int? = null) {
        analyticsFacade.sendEvent(
            "new_advert_next_button_click",
            mapOf(
                "event_screen" to eventScreen,
                "advert_photo_count" to photoCount,
            )
        )
    }

    fun sendLocationClickEvent() {
        analyticsFacade.sendEvent(eventName = "my_location_click")
    }

    fun sendLocationReceivedEvent(latitude: String, longitude: String) {
        analyticsFacade.sendEvent(
            "my_location_received",
            mapOf(
                "my_location_lat" to latitude,
                "my_location_lon" to longitude
            )
        )
    }

    fun sendPermissionReceiverShownEvent(type: String) {
        analyticsFacade.sendEvent(
            "permission_receiver_show",
            mapOf("type" to type)
        )
    }

    fun sendPermissionReceivedEvent(type: String) {
        analyticsFacade.sendEvent(
            "permission_received",
            mapOf("type" to type)
        )
    }

    fun sendPermissionDeniedEvent(type: String) {
        analyticsFacade.sendEvent(
            "permission_receiver_close",
            mapOf("type" to type)
        )
    }

    fun sendValidationErrorEvent(eventScreen: String, errorDescription: String) {
        analyticsFacade.sendEvent(
            "new_advert_validation_error",
            mapOf("event_screen" to eventScreen, "error_description" to errorDescription)
        )
    }

    fun sendErrorEvent(type: String, errorDescription: String) {
        analyticsFacade.sendEvent(
            "new_advert_error",
            mapOf("request_type" to type, "error_description" to errorDescription)
        )
    }

    fun sendBackClickEvent(eventScreen: String) {
        analyticsFacade.sendEvent(
            "new_advert_click_back",
            mapOf("event_screen" to eventScreen)
        )
    }

    fun sendCloseClickEvent(eventScreen: String) {
        analyticsFacade.sendEvent(
            "new_advert_click_close",
            mapOf("event_screen" to eventScreen)
        )
    }

    fun sendNewAdvertPublishClickEvent(photoCount: Int) {
        analyticsFacade.sendEvent(
            "new_advert_publish_click",
            mapOf("advert_photo_count" to photoCount)
        )
    }

    /**
     * Sends any caller-named event with no parameter map.
     */
    fun sendEvent(eventName: String) {
        analyticsFacade.sendEvent(eventName)
    }


    companion object {
        /**
         * Lives for the whole process, so a value set for one advert stays in place for later
         * adverts until it is reassigned.
         */
        var commonGeoId: String? = null
        var commonCategoryId: String? = null
        /**
         * Only sendAdvertSuccessEvent reads this value, as event_origin.
         */
        var commonSource: String? = null
    }

}
