/*
 * Holds the analytics events screen state. Events are read from EventsRepository once at
 * construction, reversed and mapped to view data, and clearing empties both the repository and the
 * shown list.
 */
package kz.albevo.devoptions.analyticsevents.presentation

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import kz.albevo.analytics.core.domain.EventsRepository
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.devoptions.analyticsevents.presentation.model.AnalyticsEventsUiState
import kz.albevo.devoptions.analyticsevents.presentation.model.EventViewData

class AnalyticsEventsViewModel(
    private val eventsRepository: EventsRepository,
    private val analyticsEventsMapper: AnalyticsEventsMapper = AnalyticsEventsMapper(),
) : ViewModel(), LifecycleObserver {

    private val _analyticsEventsUiState = TorvilioMutableLiveData<AnalyticsEventsUiState>()
    val analyticsEventsUiState: LiveData<AnalyticsEventsUiState> = _analyticsEventsUiState

    init {
        _analyticsEventsUiState.value = AnalyticsEventsUiState(getEvents())
    }

    fun onClearButtonClick() {
        eventsRepository.clearEvents()
        // copy keeps the other fields of the state; if no state was set, the value stays null.
        _analyticsEventsUiState.value = _analyticsEventsUiState.value?.copy(events = emptyList())
    }

    /**
     * reversed flips the repository's order before mapping.
     */
    private fun getEvents(): List<EventViewData> =
        analyticsEventsMapper.map(eventsRepository.getEvents().reversed())
}
