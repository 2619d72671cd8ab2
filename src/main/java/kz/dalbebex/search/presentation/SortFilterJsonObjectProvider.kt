/*
 * Builds the sort filter's field description as a JSONObject: a select-type enum named "sort" with
 * keys "0", "1" and "2", whose form label and three option texts come from string resources.
 * SearchDataMapper writes these same keys as its sort value.
 */
package kz.dalbebex.search.presentation

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import org.json.JSONException
import org.json.JSONObject

class SortFilterJsonObjectProvider(
    private val resourceManager: ResourceManager,
) {
    @Throws(JSONException::class)
    fun getSortFilterJsonObject(): JSONObject {
        // The four %s slots are filled in order: formLabel, then the values for keys 0, 1 and 2. A
        // resource text that breaks the JSON makes the JSONObject constructor throw the declared
        // JSONException.
        val jsonFiltersString = String.format(
            JSON_SORT_FILTER_VALUE_FMT,
            resourceManager.getString(R.string.view_search_filter_show_first),
            resourceManager.getString(R.string.view_search_filter_new),
            resourceManager.getString(R.string.view_search_filter_cheap),
            resourceManager.getString(R.string.view_search_filter_expensive),
        )

        return JSONObject(jsonFiltersString)
    }
}

private const val JSON_SORT_FILTER_VALUE_FMT = "{\n" +
    "  \"name\": \"sort\",\n" +
    "  \"label\": \"Сортировка\",\n" +
    "  \"formLabel\": \"%s\",\n" +
    "  \"type\": \"boolean\",\n" +
    "  \"required\": false,\n" +
    "  \"is_moderated\": false,\n" +
    "  \"html\": {\n" +
    "    \"element\": \"select\",\n" +
    "    \"type\": \"enum\",\n" +
    "    \"values\": [{\n" +
    "      \"key\": \"0\",\n" +
    "      \"value\": \"%s\"\n" +
    "    },\n" +
    "      {\n" +
    "        \"key\": \"1\",\n" +
    "        \"value\": \"%s\"\n" +
    "      },\n" +
    "      {\n" +
    "        \"key\": \"2\",\n" +
    "        \"value\": \"%s\"\n" +
    "      }]\n" +
    "  },\n" +
    "  \"validators\": [\"Integer\"],\n" +
    "  \"has_dependents\": false\n" +
    "}"
