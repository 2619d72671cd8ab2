/*
 * Supplies the currently selected region, or an exception when none can be produced.
 */
package kz.dalbebex.region.domain

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.region.domain.model.SelectedRegion

interface SelectedRegionRepository {

    fun getSelectedRegion(): Response<SelectedRegion, Exception>

}
