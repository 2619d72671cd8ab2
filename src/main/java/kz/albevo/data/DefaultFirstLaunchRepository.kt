/*
 * Passes both first-run calls straight to the local data source, with no caching and no extra
 * logic, so the flag's default and lifetime are whatever that source defines.
 */
package kz.albevo.data

import kz.albevo.domain.FirstLaunchLocalDataSource
import kz.albevo.domain.FirstLaunchRepository
import kz.albevo.sdk.util.model.Response

class DefaultFirstLaunchRepository(
    private val firstLaunchLocalDataSource: FirstLaunchLocalDataSource,
) : FirstLaunchRepository {

    override fun isFirstRun(): Response<*, *> {
        return firstLaunchLocalDataSource.isFirstRun()
    }

    override fun setNotFirstRun() {
        firstLaunchLocalDataSource.setNotFirstRun()
    }
}
