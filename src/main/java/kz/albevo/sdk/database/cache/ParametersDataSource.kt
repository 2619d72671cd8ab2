/*
 * Cache contract for single parameters, retrievable by numeric id or by name.
 */
package kz.albevo.sdk.database.cache

import kz.albevo.sdk.api.models.Parameter
import kz.albevo.sdk.util.Cleanable

interface ParametersDataSource : Cleanable {

    fun getParameter(id: Long): Parameter?

    fun getParameter(name: String): Parameter?

    fun putParameter(parameter: Parameter)

}
