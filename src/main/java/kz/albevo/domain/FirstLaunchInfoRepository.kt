/*
 * Declares one query that returns whether this is the first install, wrapped in a Response.
 */
package kz.albevo.domain

import kz.albevo.network.model.Response

interface FirstLaunchInfoRepository {
    fun isFirstInstall(): Response<Boolean>
}
