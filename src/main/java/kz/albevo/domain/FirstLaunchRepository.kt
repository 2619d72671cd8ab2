/*
 * Repository contract with the same two methods as the local first-run source.
 */
package kz.albevo.domain

import kz.albevo.sdk.util.model.Response

interface FirstLaunchRepository {
    fun isFirstRun(): Response<*, *>
    fun setNotFirstRun()
}
