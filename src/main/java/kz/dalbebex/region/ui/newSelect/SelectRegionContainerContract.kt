/*
 * Defines the read-only view of navigation events that the container activity observes.
 */
package kz.dalbebex.region.ui.newSelect

import androidx.lifecycle.LiveData
import kz.dalbebex.region.ui.newSelect.model.SelectRegionContainerNavigation

interface SelectRegionContainerContract {

    interface LiveDataProvider {

        val navigationLiveData: LiveData<SelectRegionContainerNavigation>
    }
}
