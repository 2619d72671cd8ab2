/*
 * Worker-thread reads of contracts and user info for the authorized cabinet; the two methods
 * return different Response types, only one with an explicit Exception parameter.
 */
package kz.dalbebex.cabinet.domain.repositories

import androidx.annotation.WorkerThread
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.cabinet.domain.model.ContractsInfo
import kz.dalbebex.cabinet.presentation.model.UserViewInfo

interface CabinetAuthorizedRepository {

    @WorkerThread
    fun getContractsInfo(): Response<ContractsInfo, Exception>


    @WorkerThread
    fun getUserInfo(): kz.dalbebex.api.response.Response<UserViewInfo>

}
