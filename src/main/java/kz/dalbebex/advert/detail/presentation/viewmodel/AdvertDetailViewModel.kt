/*
 * Loads crime incidents around a pair of coordinates and keeps them in LiveData. The view model is
 * its own presenter for the use case: loadCrimeIncidents launches the use case on Dispatchers.IO
 * with this instance as the callback, and handleCrimeIncidentsResult publishes any successful
 * list. A non-empty list already held is re-published instead of loaded again.
 */
package kz.dalbebex.advert.detail.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.advert.map.domain.LoadCrimeIncidentsUseCase
import kz.dalbebex.objects.crime.CrimeIncident

class AdvertDetailViewModel(
    private val loadCrimeIncidentsUseCase: LoadCrimeIncidentsUseCase
) : ViewModel(), LoadCrimeIncidentsUseCase.Presenter {

    private val _crimeIncidents = MutableLiveData<List<CrimeIncident>>()
    val crimeIncidents: LiveData<List<CrimeIncident>>
        get() = _crimeIncidents

    /**
     * A failed or null result is dropped without any signal to observers, and postValue is used
     * because the call can arrive on the IO coroutine rather than the main thread.
     */
    override fun handleCrimeIncidentsResult(result: Response<List<CrimeIncident>, Exception>) {
        val incidents = result.getOrNull()
        if (incidents != null)
            _crimeIncidents.postValue(incidents)
    }

    fun loadCrimeIncidents(latitude: String, longitude: String) {
        val incidents = _crimeIncidents.value
        // A null or empty list counts as not yet loaded, so an empty result triggers a fresh load
        // on the next call.
        if (incidents.isNullOrEmpty().not()) {
            // Re-assigning the same list makes current observers receive it again. setValue
            // requires the main thread.
            _crimeIncidents.value = incidents
        } else {
            val args = LoadCrimeIncidentsUseCase.Args(
                centerLat = latitude.toDouble(),
                centerLon = longitude.toDouble()
            )
            viewModelScope.launch(Dispatchers.IO) {
                loadCrimeIncidentsUseCase.execute(args, this@AdvertDetailViewModel)
            }
        }
    }

}
