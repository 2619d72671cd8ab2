/*
 * Suspend loading of advert counters, reporting results to the supplied presenter.
 */
package kz.dalbebex.cabinet.domain.usecase

import androidx.annotation.WorkerThread
import kz.dalbebex.cabinet.domain.presenter.CabinetPresenter

interface AdvertCountersUseCase {

    @WorkerThread
    suspend fun loadCounters(cabinetPresenter: CabinetPresenter)
}
