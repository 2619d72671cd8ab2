/*
 * User and authentication operations for the cabinet: most suspend calls report outcomes to the
 * supplied presenter, while error observers are registered and removed through a matching
 * subscribe and unsubscribe pair.
 */
package kz.dalbebex.cabinet.domain.usecase

import androidx.annotation.WorkerThread
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.cabinet.domain.presenter.CabinetPresenter
import kz.dalbebex.utils.observer.Observer

interface UserAuthUseCase {

    fun subscribeForErrorMessage(subscriber: Observer<ResponseException>)

    fun unsubscribeForErrorMessage(subscriber: Observer<ResponseException>)

    suspend fun initProfile(cabinetPresenter: CabinetPresenter)

    @WorkerThread
    suspend fun logout(cabinetPresenter: CabinetPresenter)

    @WorkerThread
    suspend fun loadUser(cabinetPresenter: CabinetPresenter, isCached: Boolean)

    @WorkerThread
    suspend fun updateUserProperty()

    @WorkerThread
    suspend fun checkUserAuth(cabinetPresenter: CabinetPresenter)

}
