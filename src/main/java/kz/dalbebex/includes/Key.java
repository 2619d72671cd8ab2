/*
 * Holds string constants used as key, header and request parameter names. In the shown code,
 * Helper writes USER_ID and USER_LOCAL_ID as keys in the "prefs" SharedPreferences file, while its
 * getters use literal strings with the same values. The value of a constant, not its field name,
 * is what gets stored or sent. Changing a value therefore orphans data already saved under the old
 * string and breaks any place that repeats the literal.
 */
package kz.dalbebex.includes;

/**
 * Has only static final fields, so there is nothing to instantiate.
 */
public class Key {

    public static final String APP_KEY = "appKey";
    public static final String APP_ID = "appId";
    public static final String COMMON_REGION_ID = "commonRegionId";
    public static final String ROOT_REGION_ID = "rootRegionId";
    public static final String API_TOKEN = "api_token";
    public static final String CITY = "city";
    public static final String DISTRICT = "district";
    public static final String MICRODISTRICT = "microdistrict";
    public static final String CATEGORY_ID = "category_id";
    public static final String CATEGORY_LABEL = "category_label";
    public static final String REGION_FOR_ANALYTICS = "region_for_analytics";
    public static final String CATEGORY_NAME_FOR_ANALYTICS = "category_name_for_analytics";
    /**
     * These values equal the literals used by Helper's getters, such as "user_email" and
     * "user_id". Renaming a value here does not change those reads.
     */
    public static final String USER_EMAIL = "user_email";
    public static final String USER_ID = "user_id";
    public static final String USER_LOCAL_ID = "user_local_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_PROJECT_ID = "user_project_id";
    public static final String ID = "id";
    public static final String LAYOUT = "layout";
    public static final String REGION_ID = "region_id";
    public static final String REGION_IDS = "region_ids";
    public static final String REGION_NAME = "region_name";
    public static final String PARENT_REGION_ID = "parent_region_id";
    public static final String LIMIT_PAY = "limit_pay";
    public static final String ACTIVITY_RESULT = "activity_result";
    public static final String USER_BALANCE = "user_balance";
    public static final String ZOOM = "zoom";
    public static final String ADVERT_ID = "advert_id";
    public static final String SOURCE = "source";
    public static final String DRAWING_POINTS = "drawing_points";
    public static final String USER_TYPE = "user_type";
    public static final String SEARCH_MODEL = "search_model";
    public static final String ADVERT = "advert";
    public static final String HAS_CHANGE = "has_change";
    public static final String LIMIT = "limit";
    public static final String LIVE = "live";
    public static final String MODER = "moder";
    public static final String LAT = "lat";
    public static final String LON = "lon";
    public static final String ARCHIVE = "archive";
    public static final String REJECTED = "rejected";
    public static final String DELETED = "deleted";
    public static final String DRAFT = "draft";
    public static final String SIMILAR_ADVERT_ID = "similar_advert_id";
    /**
     * The value is a CamelCase name, unlike the snake_case values around it. Any comparison must
     * use it exactly.
     */
    public static final String ADVERT_SERVICES_RESULT_ACTIVITY = "AdvertServicesResultActivity";
    public static final String ADVERT_CATEGORY = "advert_category";
    public static final String ADVERT_SECTION = "advert_section";
    public static final String ADVERT_PHOTO = "advert_photo";
    public static final String FEEDBACK_VALUE_KEY = "feedback_value";
    public static final String STORAGE_ID = "storage_id";
    public static final String COMPLEX_RESULT = "complex_result";
    public static final String STORAGES = "storages";
    public static final String COMPLEX = "complex";
    public static final String CHOSEN_COMPLEX_ID = "chosen_complex_id";
    public static final String ORIGIN = "origin";
    public static final String SUCCESS_SAVE = "success_save";
    public static final String DELETE = "delete";

    public static final String IS_REGION_SELECTED = "is_region_selected";
    public static final String IS_USER_LOGGED_IN = "is_user_logged_in";
    /**
     * Only the field name ends in KEY; the stored string is "is_smooth_corner_theme".
     */
    public static final String IS_SMOOTH_CORNER_THEME_KEY = "is_smooth_corner_theme";
    public static final String IS_DALBEBEX_AGENTS_KEY = "is_dalbebex_agents";
    public static final String CATEGORY_TOOLTIP_IS_SHOWN = "is_category_tooltip_shown";

    public static final String APP_PHOTO_FORMAT = "APP-PHOTO-FORMAT";
    public static final String IS_HOT = "is_hot";

    // Request header names
    public static final String X_APP_LANG = "X-App-Lang";
    public static final String X_APP_AB = "X-App-AB";

    /**
     * HTTP header names are case-insensitive, so the upper-case spelling here matches
     * "X-Auth-Token" on the wire.
     */
    public static final String X_AUTH_TOKEN = "X-AUTH-TOKEN";

    public static final String URL = "url";
    public static final String NAME = "name";

    // Request parameter names
    public static final String QUERY_DATA_MAP_GEO_ID_ARRAY = "query[data][map.geo_id][]";
    /**
     * This carries the same geo id array as the constant above, wrapped one level deeper under
     * params[query].
     */
    public static final String PARAMS_QUERY_DATA_MAP_GEO_ID_ARRAY = "params[query][data][map.geo_id][]";
    /**
     * There is no trailing [], so this is sent as a single value.
     */
    public static final String PARAMS_QUERY_DATA_ROOT_REGION_ID = "params[query][data][rootRegionId]";
}
