/*
 * Keeps a draft advert's form values, region choices and valuation results in SharedPreferences,
 * with the advert and region files chosen by the category saved in the common preferences. The two
 * category-bound handles are resolved through Koin at construction, and saveSelectedCategoryId
 * resolves them again, so reads and writes after a category change land in that category's files.
 * The valuation and common preferences stay fixed for the instance's life. Most writes commit
 * synchronously, but setCategoryId applies asynchronously.
 */
package kz.dalbebex.post.data

import android.content.SharedPreferences
import androidx.core.content.edit
import kz.albevo.sdk.util.extension.getStringOrEmpty
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.region.domain.model.RegionType
import kz.dalbebex.utils.toStringOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * This key is used in two files with different types: an Int inside the category's advert file and
 * a String in the common preferences.
 */
const val KEY_ADVERT_CATEGORY_ID = "KEY_ADVERT_CATEGORY_ID"
private const val UNKNOWN_REGION_ID = "unknown"

class DefaultLocalAdvertRepository(
    private val valuationPreferences: SharedPreferences,
    private val commonSharedPreferences: SharedPreferences
) : LocalAdvertRepository, KoinComponent {

    /**
     * Bound to the category held in the common preferences at construction time. On a category
     * change it is replaced, not edited.
     */
    private var advertPreferences: SharedPreferences = getAdvertPreferences()
    private var regionPreferences: SharedPreferences = getRegionPreferences()

    override fun saveParameters(parameters: Map<String, Any?>) {
        // All puts from one call go into a single editor. The editor is only committed after the
        // block finishes, so an unsupported value throwing below leaves every put from this call
        // unsaved.
        advertPreferences.edit(commit = true) {
            parameters.forEach { (key, value) ->
                when (value) {
                    is Boolean -> putBoolean(key, value)
                    is Float -> putFloat(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is String -> putString(key, value)
                    is Set<*> -> {
                        // A set holding any non-String element is skipped silently rather than
                        // rejected.
                        if (value.all { it is String }) {
                            @Suppress("UNCHECKED_CAST")
                            putStringSet(key, value as Set<String>)
                        }
                    }
                    is ArrayList<*> -> putStringSet(key, value.map { it.toString() }.toSet())
                    // A null value writes nothing and leaves any earlier value for that key in
                    // place.
                    null -> Unit
                    else -> throw IllegalArgumentException(
                        "Illegal value type ${value::class.java.canonicalName} " +
                                "for key \"$key\""
                    )
                }
            }
        }
    }

    override fun removeParameters(parameterKeys: List<String>) {
        advertPreferences.edit(commit = true) {
            parameterKeys.forEach { removeByKey -> remove(removeByKey) }
        }
    }

    override fun updateParameters(parameters: Map<String, Any?>) {
        // Removing first makes a null in the map clear its key. For example, {"price": null}
        // deletes price, whereas saveParameters alone would keep the old value. The removal and
        // the save are two separate commits.
        removeParameters(parameters.keys.toList())
        saveParameters(parameters)
    }

    override fun getParameters(): Map<String, Any?> {
        return advertPreferences.all
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return advertPreferences.getInt(key, defaultValue)
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return advertPreferences.getLong(key, defaultValue)
    }

    override fun getString(key: String, defaultValue: String?): String? {
        return advertPreferences.getString(key, defaultValue)
    }

    override fun clearAll() {
        // The common preferences are left untouched, so the selected category survives a clear.
        clearParameters(advertPreferences)
        clearParameters(valuationPreferences)
        clearRegionParameters()
    }

    override fun getRegionId(): String {
        // Region types are checked from the last declared constant back to the first. For
        // constants [A, B, C] with ids stored for A and C, C's id wins. When no type yields a
        // value, the result is "unknown".
        return RegionType.values().reversed().firstNotNullOfOrNull { type ->
            getRegionParameters()[type.regionIdKey()].toStringOrNull()
        } ?: UNKNOWN_REGION_ID
    }

    override fun saveRegionParameters(regionsParameters: Map<String, String>) {
        // Keys are region type ids and values are region ids; getRegionId reads them back through
        // regionIdKey.
        regionPreferences.edit(commit = true) {
            regionsParameters.forEach { (regionTypeId, regionId) ->
                putString(regionTypeId, regionId)
            }
        }
    }

    override fun getRegionParameters(): Map<String, Any?> {
        return regionPreferences.all
    }

    override fun clearRegionParameters() {
        clearParameters(regionPreferences)
    }

    override fun saveValuationResultParameters(valuationResultParameters: Map<String, String>) {
        valuationPreferences.edit(commit = true) {
            valuationResultParameters.forEach { (key, value) ->
                putString(key, value)
            }
        }
    }

    override fun getValuationResultParameter(key: String, defaultValue: String?): String? {
        return valuationPreferences.getString(key, defaultValue)
    }

    override fun setCategoryId(categoryId: Int) {
        // Uses apply, so this write reaches disk asynchronously, unlike the other writes in this
        // class.
        advertPreferences.edit {
            putInt(KEY_ADVERT_CATEGORY_ID, categoryId)
        }
    }

    override fun saveSelectedCategoryId(categoryId: Int) {
        // This value must be written before the two handles are re-resolved, because their file
        // names are built from it.
        commonSharedPreferences.edit(commit = true) {
            putString(KEY_ADVERT_CATEGORY_ID, categoryId.toString())
        }

        updateAdvertPreferences()
        updateRegionPreferences()
    }

    override fun getCategoryId(): Int {
        // Int.MIN_VALUE means no category id is stored in the current advert file.
        return advertPreferences.getInt(KEY_ADVERT_CATEGORY_ID, Int.MIN_VALUE)
    }

    private fun clearParameters(sharedPreferences: SharedPreferences) {
        sharedPreferences.edit(commit = true) {
            clear()
        }
    }

    private fun updateAdvertPreferences() {
        advertPreferences = getAdvertPreferences()
    }

    private fun updateRegionPreferences() {
        regionPreferences = getRegionPreferences()
    }

    /**
     * For category 5 the requested name is "advert_preferences_category_id_5", which Koin receives
     * as the parameter for resolving the SharedPreferences.
     */
    private fun getAdvertPreferences(): SharedPreferences {
        // Файл настроек зависит от выбранной категории.
        return get<SharedPreferences> {
            parametersOf(
                String.format(
                    "advert_preferences_category_id_%s",
                    commonSharedPreferences.getStringOrEmpty(KEY_ADVERT_CATEGORY_ID)
                )
            )
        }
    }

    /**
     * Uses the same scheme as getAdvertPreferences with a "region_preferences_category_id_"
     * prefix, so each category keeps its own region choices.
     */
    private fun getRegionPreferences(): SharedPreferences {
        return get<SharedPreferences> {
            parametersOf(
                String.format(
                    "region_preferences_category_id_%s",
                    commonSharedPreferences.getStringOrEmpty(KEY_ADVERT_CATEGORY_ID)
                )
            )
        }
    }
}
