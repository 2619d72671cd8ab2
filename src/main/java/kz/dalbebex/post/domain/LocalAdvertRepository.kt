/*
 * Declares local storage for an advert draft: a category id, a region id, and a map of parameters
 * keyed by string code, plus separate region and valuation-result groups. Typed getters take a key
 * and a default value.
 */
package kz.dalbebex.post.domain

interface LocalAdvertRepository {

    fun setCategoryId(categoryId: Int)

    fun updateParameters(parameters: Map<String, Any?>)

    fun saveRegionParameters(regionsParameters: Map<String, String>)

    fun saveValuationResultParameters(valuationResultParameters: Map<String, String>)

    fun removeParameters(parameterKeys: List<String>)

    fun saveParameters(parameters: Map<String, Any?>)

    /**
     * PostAdvertUseCase reads this map twice. It sends values that are Sets as multi-choice
     * entries and other non-null values as single entries.
     */
    fun getParameters(): Map<String, Any?>

    fun getCategoryId(): Int

    fun getRegionId(): String

    fun saveSelectedCategoryId(categoryId: Int)

    fun getValuationResultParameter(key: String, defaultValue: String? = null): String?

    fun getRegionParameters(): Map<String, Any?>

    fun getLong(key: String, defaultValue: Long = 0): Long

    fun getInt(key: String, defaultValue: Int = 0): Int

    fun getString(key: String, defaultValue: String? = null): String?

    fun clearRegionParameters()

    fun clearAll()
}
