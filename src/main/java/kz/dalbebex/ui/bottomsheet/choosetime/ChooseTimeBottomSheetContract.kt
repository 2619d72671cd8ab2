/*
 * Groups observable state for choosing a time: the hour and minute title lists, plus the selected
 * title of each.
 */
package kz.dalbebex.ui.bottomsheet.choosetime

import androidx.lifecycle.LiveData

interface ChooseTimeBottomSheetContract {
    interface LiveDataProvider {
        val hoursTitlesLiveData: LiveData<List<String>>
        val minutesTitlesLiveData: LiveData<List<String>>
        val selectedHourTitleLiveData: LiveData<String>
        val selectedMinuteTitleLiveData: LiveData<String>
    }
}
