/*
 * Callback receiving region-loading results: the items to show, or an error.
 */
package kz.dalbebex.region.domain.useCase

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.region.domain.model.RegionItem

interface LoadRegionsPresenter {
    fun handleLoadRegionsResult(result: Response<List<RegionItem>, Exception>)
}
