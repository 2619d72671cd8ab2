/*
 * Cache contract for one parameter looked up by its parent id and a string key.
 */
package kz.albevo.sdk.database.cache

import kz.albevo.sdk.api.models.Parameter
import kz.albevo.sdk.util.Cleanable

interface DependentParametersDataSource : Cleanable {

    fun getDependentParameters(parentId: Long, key: String): Parameter?

    fun putDependentParameter(parentId: Long, key: String, parameter: Parameter)

}
