/*
 * Declares a local source that reports first-run state and can mark it done.
 */
package kz.albevo.domain

import kz.albevo.sdk.util.model.Response

interface FirstLaunchLocalDataSource {
    fun isFirstRun(): Response<*, *>
    fun setNotFirstRun()
}
