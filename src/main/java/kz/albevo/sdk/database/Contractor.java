package kz.albevo.sdk.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content provider contract: URIs, content types and column names.
 */

class Contractor {
    /**
     * Query prefix for paged URIs; each paged builder appends "<offset>,<limit>" after it.
     */
    protected static final String LIMIT = "limit=";

    /**
     * Following the Android convention, the dir type describes a set of rows and the item type a
     * single row; each table appends its own suffix to these bases.
     */
    private static final String BASE_CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd.torvilio_sdk";
    private static final String BASE_CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.torvilio_sdk";

    /**
     * Path segments shared by the builders. PATH_CATEGORY appears under the root, under section
     * and under parameter, and PATH_SORT appears under the root and under parameter categories.
     */
    private static final String PATH_PARAMETER = "parameter";
    private static final String PATH_DEPENDENT = "dependent";
    private static final String PATH_CATEGORY = "category";
    private static final String PATH_SORT = "sort";
    public static final String PATH_FAVORITE = "favorite_adverts";
    private static final String PATH_PHONE_RULE = "phone_rule";
    private static final String PATH_SECTION = "section";

    /**
     * @return content="content://{authority}"
     */
    private static Uri buildBaseUri(String authority) {
        return Uri.parse("content://" + authority);
    }

    interface PhoneRuleColumns {
        String PHONE_RULE_ID = "phone_rule_id";
        String PHONE_RULE_COUNTRY = "phone_rule_country";
        String PHONE_RULE_REGION = "phone_rule_region";
        String PHONE_RULE_DESCRIPTION = "phone_rule_description";
        String PHONE_RULE_FORMAT = "phone_rule_format";
    }

    interface FavoriteAdvertsColumns {
        String FAVORITE_ID = "favorite_id";
        String FAVORITE_ADVERT_JSON = "favorite_advert_json";
        String FAVORITE_ADVERT_ADDED_DATE = "added_date";

        String FAVORITE_ADVERT_IS_FAVORITE = "is_favorite";
        String FAVORITE_ADVERT_IS_TO_SEND = "is_to_send";
        String FAVORITE_ADVERT_STORAGE = "storage";
        String FAVORITE_ADVERT_NOTE = "note";
    }

    /**
     * Link rows between sections and categories; SECTION_ID and CATEGORY_ID reuse the same names
     * as SectionColumns and CategoryColumns, so joined tables share those column names.
     */
    interface SectionCategoryColumns {
        String SECTION_ID = "section_id";
        String CATEGORY_ID = "category_id";
        String SECTION_POSITION = "section_position";
        String CATEGORY_TYPE = "category_type";
    }

    interface SectionColumns {
        String SECTION_ID = "section_id";
        String SECTION_NAME = "section_name";
        String SECTION_LABEL = "section_label";
        String SECTION_LABEL_ENG = "section_label_eng";
        String SECTION_LABEL_KAZ = "section_label_kaz";
        String SECTION_VERSION = "section_version";
        String SECTION_UPDATED_AT = "section_updated_at";
    }

    /**
     * Only ParameterTable mixes this in, so these names are reached through ParameterTable.
     */
    interface HtmlValueColumns {
        String HTML_VALUE_ELEMENT = "html_value_element";
        String HTML_VALUE_TYPE = "html_value_type";
        String HTML_VALUE_VALUES = "html_value_values";
        String HTML_VALUE_ELEMENT_SEARCH = "element_search";
    }

    interface SortColumns {
        String CATEGORY_ID = "category_id";
        String PARAMETER_ID = "parameter_id";
        String SORT_TYPE_ID = "sort_type_id";
    }

    interface ParameterColumns {
        String PARAMETER_ID = "parameter_id";
        String PARAMETER_TYPE = "parameter_type";
        String PARAMETER_PARENT_ID = "parameter_parent_id";
        String PARAMETER_NAME = "parameter_name";
        String PARAMETER_LABEL = "parameter_label";
        String PARAMETER_LABEL_ENG = "parameter_label_eng";
        String PARAMETER_LABEL_KAZ = "parameter_label_kaz";
        String PARAMETER_FORM_LABEL = "parameter_form_label";
        String PARAMETER_REQUIRED = "parameter_required";
        String PARAMETER_IS_MODERATED = "parameter_is_moderated";
        String PARAMETER_HAS_DEPENDENTS = "parameter_has_dependents";
        String PARAMETER_VALIDATOR = "parameter_validator";
        String PARAMETER_VERSION = "parameter_version";
        String PARAMETER_UPDATED_AT = "parameter_updated_at";
    }

    interface CategoryColumns {
        String CATEGORY_ID = "category_id";
        String CATEGORY_NAME = "category_name";
        String CATEGORY_LABEL = "category_label";
        String CATEGORY_LABEL_ENG = "category_label_eng";
        String CATEGORY_LABEL_KAZ = "category_label_kaz";
        String CATEGORY_VERSION = "category_version";
        String CATEGORY_UPDATED_AT = "category_updated_at";
    }

    /**
     * PARAMETER_ID has the same text as ParameterColumns.PARAMETER_ID, which links each dependent
     * row to a parameter row by name.
     */
    interface DependentColumns {
        String DEPENDENT_ID = "dependent_id";
        String PARAMETER_ID = "parameter_id";
        String DEPENDENT_KEY = "dependent_key";
    }

    static class PhoneRuleTable implements BaseColumns, PhoneRuleColumns {
        static final String CONTENT_TYPE = BASE_CONTENT_TYPE_DIR + ".phone_rule";
        static final String CONTENT_ITEM_TYPE = BASE_CONTENT_TYPE_ITEM + ".phone_rule";

        static Uri buildContentUri(String authority) {
            return buildBaseUri(authority).buildUpon().appendPath(PATH_PHONE_RULE).build();
        }

        /**
         * The query reads "limit=<offset>,<limit>", so for limit 20 and offset 40 it is
         * "limit=40,20". encodedQuery inserts no escaping.
         */
        static Uri buildContentUri(String authority, int offset, int limit) {
            return buildBaseUri(authority).buildUpon()
                    .encodedQuery(LIMIT + Integer.toString(offset) + "," + Integer.toString(limit))
                    .appendPath(PATH_PHONE_RULE)
                    .build();
        }

        static Uri buildContentUri(String authority, long phoneId) {
            return buildContentUri(authority).buildUpon().appendPath(Long.toString(phoneId)).build();
        }
    }


    public static class FavoriteAdvertsTable implements BaseColumns, FavoriteAdvertsColumns {
        protected static final String CONTENT_TYPE = BASE_CONTENT_TYPE_DIR + ".favorite_adverts";
        protected static final String CONTENT_ITEM_TYPE = BASE_CONTENT_TYPE_ITEM + ".favorite_adverts";

        protected static Uri buildContentUri(String authority) {
            return buildBaseUri(authority).buildUpon().appendPath(PATH_FAVORITE).build();
        }

        /**
         * appendPath percent-encodes its segment, so an id containing '/' stays a single segment
         * instead of adding path levels.
         */
        protected static Uri buildFavoriteUri(String authority, String favoriteId) {
            return buildContentUri(authority).buildUpon().appendPath(favoriteId).build();
        }

        /**
         * As in the phone rule builder, offset comes first here: offset 40 and limit 20 give
         * "limit=40,20".
         */
        protected static Uri buildParameterUri(String authority, int query_offset, int query_limit) {
            return buildContentUri(authority).buildUpon()
                    .encodedQuery(LIMIT + Integer.toString(query_offset) + "," + String.valueOf(query_limit)).build();
        }
    }

    public static class SectionCategoryTable implements BaseColumns, SectionCategoryColumns {

        protected static Uri buildSectionCategoryUri(String authority) {
            return buildBaseUri(authority)
                    .buildUpon()
                    .appendPath(PATH_SECTION)
                    .appendPath(PATH_CATEGORY)
                    .build();
        }

        protected static Uri buildSectionCategoryUri(String authority, String sectionId) {
            return buildSectionCategoryUri(authority)
                    .buildUpon()
                    .appendPath(sectionId)
                    .build();
        }

        protected static Uri buildSectionSectionUri(String authority) {
            return buildBaseUri(authority)
                    .buildUpon()
                    .appendPath(PATH_SECTION)
                    .appendPath(PATH_SECTION)
                    .build();
        }

        protected static Uri buildSectionSectionUri(String authority, String sectionId) {
            return buildSectionSectionUri(authority)
                    .buildUpon()
                    .appendPath(sectionId)
                    .build();
        }

        /**
         * Reads the third path segment, which holds the section id in both section/category/{id}
         * and section/section/{id}. A URI with fewer than three segments makes get throw
         * IndexOutOfBoundsException.
         */
        protected static String getSectionId(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    public static class SectionTable implements BaseColumns, SectionColumns {

        protected static final String CONTENT_TYPE = BASE_CONTENT_TYPE_DIR + ".section";
        protected static final String CONTENT_ITEM_TYPE = BASE_CONTENT_TYPE_ITEM + ".section";

        protected static Uri buildContentUri(String authority) {
            return buildBaseUri(authority).buildUpon().appendPath(PATH_SECTION).build();
        }

        protected static Uri buildSectionUri(String authority, String sectionId) {
            return buildContentUri(authority)
                    .buildUpon()
                    .appendPath(sectionId)
                    .build();
        }
    }

    public static class DependentTable implements BaseColumns, DependentColumns {

        protected static Uri buildContentUri(String authority) {
            return ParameterTable.buildContentUri(authority).buildUpon().appendPath(PATH_DEPENDENT).build();
        }

        protected static Uri buildDependentParameterUri(String authority, String dependentKey) {
            return buildContentUri(authority).buildUpon()
                    .appendPath(dependentKey)
                    .build();
        }
    }

    public static class SortTable implements BaseColumns, SortColumns {
        protected static final String CONTENT_TYPE = BASE_CONTENT_TYPE_DIR + ".sort";
        protected static final String CONTENT_ITEM_TYPE = BASE_CONTENT_TYPE_ITEM + ".sort";

        protected static Uri buildContentUri(String authority) {
            return buildBaseUri(authority).buildUpon().appendPath(PATH_SORT).build();
        }

        protected static Uri buildSortUri(String authority, String sortId) {
            return buildContentUri(authority).buildUpon().appendPath(sortId).build();
        }
    }

    public static class CategoryTable implements BaseColumns, CategoryColumns {
        protected static final String CONTENT_TYPE = BASE_CONTENT_TYPE_DIR + ".category";
        protected static final String CONTENT_ITEM_TYPE = BASE_CONTENT_TYPE_ITEM + ".category";

        protected static Uri buildContentUri(String authority) {
            return buildBaseUri(authority).buildUpon().appendPath(PATH_CATEGORY).build();
        }

        protected static Uri buildCategoryUri(String authority, String id) {
            return buildContentUri(authority).buildUpon().appendPath(id).build();
        }
    }

    public static class ParameterTable implements BaseColumns, ParameterColumns, HtmlValueColumns {
        protected static final String CONTENT_TYPE = BASE_CONTENT_TYPE_DIR + ".parameter";
        protected static final String CONTENT_ITEM_TYPE = BASE_CONTENT_TYPE_ITEM + ".parameter";

        protected static Uri buildContentUri(String authority) {
            return buildBaseUri(authority).buildUpon().appendPath(PATH_PARAMETER).build();
        }

        protected static Uri buildParameterCategory(String authority, String categoryId) {
            return buildContentUri(authority)
                    .buildUpon()
                    .appendPath(PATH_CATEGORY)
                    .appendPath(categoryId).build();
        }

        protected static Uri buildParameterCategorySortType(String authority, String categoryId,
                                                            String sortTypeId) {
            return buildParameterCategory(authority, categoryId)
                    .buildUpon()
                    .appendPath(PATH_SORT)
                    .appendPath(sortTypeId).build();
        }

        protected static Uri buildParameterUri(String authority, String id) {
            return buildBaseUri(authority)
                    .buildUpon()
                    .appendPath(PATH_PARAMETER)
                    .appendPath(id).build();
        }

        /**
         * Offset comes before the limit, matching the favorite builder and the phone rule
         * builder.
         */
        protected static Uri buildParameterUri(String authority, int query_offset, int query_limit) {
            return buildContentUri(authority).buildUpon()
                    .encodedQuery(LIMIT + Integer.toString(query_offset) + "," + query_limit).build();
        }
    }
}
