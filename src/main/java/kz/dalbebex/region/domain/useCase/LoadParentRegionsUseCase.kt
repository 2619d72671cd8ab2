/*
 * Loads the top-level region list with an all-regions header in front and hands it to a
 * LoadRegionsPresenter. It reads through GetParentRegionsUseCase, and if that read is empty it
 * asks the repository to reload and reads once more. A second empty read is reported to the
 * presenter as an error.
 */
package kz.dalbebex.region.domain.useCase

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.post.domain.address.GetParentRegionsUseCase
import kz.dalbebex.region.domain.model.Header
import kz.dalbebex.region.domain.model.RegionItem
import kz.dalbebex.region.domain.repository.RegionRepository

class LoadParentRegionsUseCase(
    private val regionRepository: RegionRepository,
    private val getParentRegionsUseCase: GetParentRegionsUseCase,
    private val resourceManager: ResourceManager
) {

    fun execute(presenter: LoadRegionsPresenter) {
        if (loadRegionsFromCache(presenter)) {
            return
        }

        // loadRegions gives no result, so success is judged by the second read below.
        regionRepository.loadRegions()
        if (loadRegionsFromCache(presenter)) {
            return
        }

        presenter.handleLoadRegionsResult(
            Response.Error(
                IllegalStateException("Regions cache is empty. Tried to update it with network request... didn't help")
            )
        )
    }

    /**
     * Returns true only after a Success has been sent to the presenter, so execute stops and the
     * presenter is not called twice.
     */
    private fun loadRegionsFromCache(presenter: LoadRegionsPresenter): Boolean {
        val parentRegions: List<RegionItem> = getParentRegionsUseCase()
        if (parentRegions.isEmpty()) {
            return false
        }

        val itemsToShow: MutableList<RegionItem> = mutableListOf(getHeader())
        itemsToShow.addAll(parentRegions)
        presenter.handleLoadRegionsResult(Response.Success(itemsToShow))
        return true
    }

    /**
     * Header id "1" is used as the id for the all-regions entry, with the same string resource
     * serving as both its title and name.
     */
    private fun getHeader() = Header("1", R.string.all_regions, subtitleId = null, name = resourceManager.getString(R.string.all_regions))
}
