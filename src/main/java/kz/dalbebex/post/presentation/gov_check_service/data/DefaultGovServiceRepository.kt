/*
 * Adapts GovServiceDataSource to GovServiceRepository by wrapping each read and write in a
 * successful Response.
 */
package kz.dalbebex.post.presentation.gov_check_service.data

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.post.presentation.gov_check_service.domain.GovServiceRepository

class DefaultGovServiceRepository(
    private val dataSource: GovServiceDataSource
) : GovServiceRepository {

    /**
     * Only sets the flag to true; nothing here resets it.
     */
    override fun setWasScreenShownValue(): Response<Unit, Exception> {
        dataSource.setGovServiceScreenWasShownValue(true)
        return Response.successUnit
    }

    override fun wasScreenShownValue(): Response<Boolean?, Exception> {
        return Response.Success(dataSource.wasGovServiceScreenShown())
    }

}
