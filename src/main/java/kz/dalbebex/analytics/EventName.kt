/*
 * Holds analytics event keys as compile-time string constants, grouped by app area: claims,
 * search, map, advert card, payments, calls, messages, phone, chat bot, deeplinks, care service,
 * settings buttons, advert editing and creation, favorites, residential complexes, district
 * infrastructure, feedback and saved searches. Because they are const val, each value is inlined
 * where it is used. The string value, not the constant name, is the key, and several values do not
 * follow their names.
 */
package kz.dalbebex.analytics

internal object EventName {
    /**
     * These cover claims on an advert: the open event, then either success or error.
     */
    const val ADVERT_CLAIM_OPEN_EVENT = "advert_claim_open"
    const val ADVERT_CLAIM_SUCCESS_EVENT = "advert_claim_success"
    const val ADVERT_CLAIM_ERROR_EVENT = "advert_claim_error"

    /**
     * Search keys. EVENT_SEARCH_CATEGORY_CLICK has the value search_click_category, whose word
     * order differs from its name.
     */
    const val EVENT_FUNNELS_CLICK_SERVICE = "funnels_click_service"
    const val EVENT_SEARCH_VIEW = "search_view"
    const val EVENT_SEARCH_FILTER_CLICK = "search_filter_click"
    const val EVENT_SEARCH_FILTER_CLOSE = "search_filter_close"
    const val EVENT_SEARCH_CATEGORY_CLICK = "search_click_category"
    const val EVENT_SEARCH_FILTER_NEW_BUILDINGS_CLICK = "search_filter_new_buildings_click"

    /**
     * Map keys: the map view, the results of a cluster, and the circled-area action.
     */
    const val EVENT_MAP_VIEW = "map_view"
    const val EVENT_MAP_CLUSTER_RESULTS_VIEW = "map_cluster_results_view"
    const val EVENT_MAP_CIRCLED_AREA = "map_circled_area"

    /**
     * EVENT_VIEW_ADVERT_MORE_PARAMETERS has the value advert_more_parameters_view. This is a
     * different key from EVENT_ADVERT_MORE_PARAMETERS further down, whose value has no suffix.
     */
    const val EVENT_VIEW_ADVERT_DESCRIPTION = "view_advert_description"
    const val EVENT_VIEW_ADVERT_PARAMETERS = "view_advert_parameters"
    const val EVENT_VIEW_ADVERT_MORE_PARAMETERS = "advert_more_parameters_view"
    /**
     * The success key is just payment, with no suffix, while the other payment keys add one.
     */
    const val EVENT_PAYMENT_SUCCESS = "payment"
    const val EVENT_PAYMENT_ERROR = "payment_error"
    const val EVENT_PAYMENT_DEL = "payment_del"
    const val EVENT_PAYMENT_TO_ARCHIVE = "payment_to_archive"

    /**
     * Call-order keys: the order itself and the click that leads to it.
     */
    const val EVENT_CALL_ORDER = "call_order"
    const val EVENT_CALL_ORDER_CLICK = "call_order_click"

    /**
     * Messaging keys cover sending, clicking, the list, reading and blocking a user.
     */
    const val EVENT_MESSAGE_SEND = "message_send"
    const val EVENT_MESSAGE_CLICK = "message_click"
    const val EVENT_MESSAGE_LIST = "message_list"
    const val EVENT_MESSAGE_READ = "message_read"
    const val EVENT_MESSAGE_BLOCK_USER = "message_block_user"

    /**
     * Phone keys: the phone screen view, the click and the number being shown.
     */
    const val EVENT_PHONE_VIEW_SCREEN = "phone_view_screen"
    const val EVENT_PHONE_CLICK = "phone_click"
    const val EVENT_PHONE_SHOW = "phone_show"

    const val EVENT_CHAT_BOT_ERROR = "chat_bot_error"

    /**
     * A single key for deeplinks. Any distinction between links would have to go in event
     * parameters.
     */
    const val EVENT_DEEPLINK = "deeplink"

    /**
     * Care-service chat keys: the view, then the click.
     */
    const val EVENT_CARE_SERVICE_CHAT_VIEW = "care_service_chat_view"
    const val EVENT_CARE_SERVICE_CHAT_CLICK = "care_service_chat_click"

    const val EVENT_LANGUAGE_SELECT_BUTTON_CLICK = "language_select_button_click"
    const val EVENT_BETA_TEST_BUTTON_CLICK = "beta_test_button_click"

    /**
     * Keys for the edit flow. Its screens are region, photo, detail and contacts, a shorter set
     * than the creation flow below.
     */
    const val EVENT_EDIT_ADVERT_VIEW_SCREEN_REGION = "edit_advert_view_screen_region"
    const val EVENT_EDIT_ADVERT_VIEW_SCREEN_PHOTO = "edit_advert_view_screen_photo"
    const val EVENT_EDIT_ADVERT_ADD_PHOTO = "edit_advert_add_photo"
    const val EVENT_EDIT_ADVERT_VIEW_SCREEN_DETAIL = "edit_advert_view_screen_detail"
    const val EVENT_EDIT_ADVERT_VIEW_SCREEN_CONTACTS = "edit_advert_view_screen_contacts"
    const val EVENT_EDIT_ADVERT_NEXT_BUTTON_CLICK = "edit_advert_next_button_click"
    const val EVENT_EDIT_ADVERT_SUCCESS = "edit_advert_success"
    const val EVENT_EDIT_ADVERT_CLICK = "edit_advert_click"
    const val EVENT_EDIT_ADVERT_CLICK_BACK = "edit_advert_click_back"
    const val EVENT_EDIT_ADVERT_ERROR = "edit_advert_error"
    const val EVENT_EDIT_ADVERT_VALIDATION_ERROR = "edit_advert_validation_error"
    const val EVENT_EDIT_ADVERT_PHOTO_ERROR = "edit_advert_photo_error"

    /**
     * Keys for the creation flow. Besides the screen views, it adds region, district,
     * microdistrict and rent-period choices, no-district and no-microdistrict cases, and copying
     * to market.
     */
    const val EVENT_NEW_ADVERT_VIEW_SCREEN_REGION = "new_advert_view_screen_region"
    const val EVENT_NEW_ADVERT_VIEW_SCREEN_GEO = "new_advert_view_screen_geo"
    const val EVENT_NEW_ADVERT_VIEW_SCREEN_PHOTO = "new_advert_view_screen_photo"
    const val EVENT_NEW_ADVERT_ADD_PHOTO = "new_advert_add_photo"
    const val EVENT_NEW_ADVERT_VIEW_SCREEN_DESCRIPTION = "new_advert_view_screen_description"
    const val EVENT_NEW_ADVERT_VIEW_SCREEN_PRICE = "new_advert_view_screen_price"
    const val EVENT_NEW_ADVERT_NO_DISTRICT = "new_advert_no_district"
    const val EVENT_NEW_ADVERT_CHOOSE_REGION = "new_advert_choose_region"
    const val EVENT_NEW_ADVERT_CHOOSE_DISTRICT = "new_advert_choose_district"
    const val EVENT_NEW_ADVERT_NO_MICRODISTRICT = "new_advert_no_microdistrict"
    const val EVENT_NEW_ADVERT_CHOOSE_MICRODISTRICT = "new_advert_choose_microdistrict"
    const val EVENT_NEW_ADVERT_CHOOSE_RENT_PERIOD = "new_advert_choose_rent_period"
    const val EVENT_NEW_ADVERT_VIEW_SCREEN_ADDRESS = "new_advert_view_screen_address"
    /**
     * The value ends in details, and the extra-details key below does the same. The edit-flow
     * counterpart ends in detail.
     */
    const val EVENT_NEW_ADVERT_VIEW_SCREEN_DETAIL = "new_advert_view_screen_details"
    const val EVENT_NEW_ADVERT_VIEW_SCREEN_EXTRA_DETAIL = "new_advert_view_screen_extra_details"
    const val EVENT_NEW_ADVERT_VIEW_SCREEN_CONTACTS = "new_advert_view_screen_contacts"
    const val EVENT_NEW_ADVERT_COPY_TO_MARKET = "new_advert_copy_to_market"
    const val EVENT_NEW_ADVERT_CLICK_BACK = "new_advert_click_back"
    const val EVENT_NEW_ADVERT_ERROR = "new_advert_error"
    const val EVENT_NEW_ADVERT_VALIDATION_ERROR = "new_advert_validation_error"
    const val EVENT_NEW_ADVERT_PHOTO_ERROR = "new_advert_photo_error"
    const val EVENT_NEW_ADVERT_NEXT_BUTTON_CLICK = "new_advert_next_button_click"
    const val EVENT_NEW_ADVERT_SUCCESS = "new_advert_success"
    const val EVENT_NEW_ADVERT_GEO_CHANGE_CLICK = "new_advert_geo_change_click"

    /**
     * Interactions on the advert card: expanding parameters and description, guide articles, and
     * swiping or opening photos full screen.
     */
    const val EVENT_ADVERT_MORE_PARAMETERS = "advert_more_parameters"
    const val EVENT_ADVERT_MORE_DESCRIPTION = "advert_more_description"
    const val EVENT_GUIDE_ARTICLE_CLICK = "guide_article_click"
    const val EVENT_ADVERT_PHOTO_SWIPE = "advert_photo_swipe"
    const val EVENT_ADVERT_PHOTO_FULL_SCREEN = "advert_photo_fullscreen"
    /**
     * Favorites keys use the FAVORITES_ prefix with an _EVENT suffix, unlike most names here.
     * Their values still start with favorites_.
     */
    const val FAVORITES_CLICK_TO_ADD_EVENT = "favorites_click_to_add"
    const val FAVORITES_CLICK_TO_REMOVE_EVENT = "favorites_click_to_remove"
    /**
     * Complex keys. EVENT_COMPLEX_DETAIL_CLICK has the value view_complex_click.
     */
    const val EVENT_COMPLEX_DETAIL_CLICK = "view_complex_click"
    const val EVENT_COMPLEX_MAP_PREVIEW = "view_complex_map_preview"
    const val EVENT_COMPLEX_OPTION_CLICK = "complex_option_click"
    const val EVENT_ADVERT_OPEN_MAP = "advert_open_map"
    /**
     * Infrastructure constants take values prefixed with district_ rather than infrastructure_.
     * For example, this one is district_block_view, and EVENT_ADVERT_MAP_INFRASTRUCTURE_VIEW is
     * district_map_view.
     */
    const val EVENT_VIEW_INFRASTRUCTURE = "district_block_view"
    const val EVENT_INFRASTRUCTURE_OBJECT_CLICK = "district_infrastructure_object_click"
    const val EVENT_INFRASTRUCTURE_MORE_PARAMETERS_CLICK =
        "district_infrastructure_more_parameters"
    const val EVENT_INFRASTRUCTURE_CATEGORY_CLICK = "district_infrastructure_category_click"
    const val EVENT_INFRASTRUCTURE_OBJECT_SHOWN = "district_map_infrastructure_view"
    const val EVENT_INFRASTRUCTURE_OBJECT_CLOSED = "district_map_infrastructure_close"
    /**
     * This one sits among the infrastructure keys but its value is advert_complex_click, with no
     * district_ prefix.
     */
    const val EVENT_ADVERT_COMPLEX_CLICK = "advert_complex_click"
    const val EVENT_ADVERT_MAP_INFRASTRUCTURE_VIEW = "district_map_view"

    /**
     * Feedback keys for view, click and close. Like the claim keys, these names end in _EVENT.
     */
    const val ADVERT_FEEDBACK_VIEW_EVENT = "advert_feedback_view"
    const val ADVERT_FEEDBACK_CLICK_EVENT = "advert_feedback_click"
    const val ADVERT_FEEDBACK_CLOSE_EVENT = "advert_feedback_close"

    const val EVENT_SAVE_SEARCH_BUTTON_CLICK = "save_search_button_click"
}
