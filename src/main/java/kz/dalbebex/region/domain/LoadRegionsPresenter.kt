/*
 * Callback through which the region use cases deliver either a ready display list or an error.
 */
package kz.dalbebex.region.domain

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.region.domain.model.RegionItem

interface LoadRegionsPresenter {

    fun handleLoadRegionsResult(result: Response<List<RegionItem>, Exception>)

}
