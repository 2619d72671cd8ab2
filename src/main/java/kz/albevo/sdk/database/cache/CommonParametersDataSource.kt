/*
 * Contract for a clearable cache holding a single list of common parameters, whose getter may
 * return null.
 */
package kz.albevo.sdk.database.cache

import kz.albevo.sdk.api.models.Parameter
import kz.albevo.sdk.util.Cleanable

internal interface CommonParametersDataSource : Cleanable {

    fun getCommonParameters(): List<Parameter>?

    fun putCommonParameters(parameters: List<Parameter>)

}
