/*
 * In-memory parameter cache held in four ConcurrentHashMaps: by id, by name, by parent id plus
 * key, and by category plus sort type. Gets return null on a miss, and puts overwrite any earlier
 * entry stored under the same key. clean empties all four maps.
 */
package kz.albevo.sdk.database.cache

import java.util.concurrent.ConcurrentHashMap
import kz.albevo.sdk.api.models.Parameter
import kz.albevo.sdk.database.cache.model.CategoryParametersData
import kz.albevo.sdk.database.cache.model.DependentParameterData

class DatabaseSdkModelsLocalDataSource : SdkModelsLocalDataSource {

    /**
     * Both maps are filled together by putParameter, so a stored parameter can be found both by id
     * and by name.
     */
    private val parameterByIdCache = ConcurrentHashMap<Long, Parameter>()
    private val parameterByNameCache = ConcurrentHashMap<String, Parameter>()

    private val dependentParameterCache = ConcurrentHashMap<DependentParameterData, Parameter>()
    private val categoryParametersCache =
        ConcurrentHashMap<CategoryParametersData, List<Parameter>>()

    override fun getParameter(id: Long): Parameter? {
        return parameterByIdCache[id]
    }

    override fun getParameter(name: String): Parameter? {
        return parameterByNameCache[name]
    }

    /**
     * The two puts are not atomic as a pair, so a concurrent reader may find the id entry before
     * the name entry exists.
     */
    override fun putParameter(parameter: Parameter) {
        parameterByIdCache[parameter.id] = parameter
        parameterByNameCache[parameter.name] = parameter
    }

    override fun getCategoryParameters(categoryId: Long, sortTypeId: Int): List<Parameter>? {
        return categoryParametersCache[CategoryParametersData(categoryId, sortTypeId)]
    }

    override fun putCategoryParameters(
        categoryId: Long,
        sortTypeId: Int,
        parameters: List<Parameter>
    ) {
        val key = CategoryParametersData(categoryId, sortTypeId)
        // The list is stored as given, not copied, so later changes to a mutable list show through
        // the cache.
        categoryParametersCache[key] = parameters
    }

    override fun getDependentParameters(parentId: Long, key: String): Parameter? {
        return dependentParameterCache[DependentParameterData(parentId, key)]
    }

    override fun putDependentParameter(parentId: Long, key: String, parameter: Parameter) {
        // A new parameter for the same parent id and key replaces the earlier one.
        dependentParameterCache[DependentParameterData(parentId, key)] = parameter
    }

    /**
     * Each map is cleared separately, so a concurrent reader may see some maps emptied before
     * others.
     */
    override fun clean() {
        parameterByIdCache.clear()
        parameterByNameCache.clear()

        dependentParameterCache.clear()
        categoryParametersCache.clear()
    }
}
