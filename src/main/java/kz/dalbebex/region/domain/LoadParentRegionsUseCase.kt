/*
 * Delivers the top-level region list to a presenter. If a cache read yields nothing, it refreshes
 * from the repository once and tries again. The presenter is called once on each path: with
 * success when a cache read finds regions, or with an IllegalStateException when the refresh still
 * finds none.
 */
package kz.dalbebex.region.domain

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.post.domain.address.GetParentRegionsUseCase
import kz.dalbebex.region.domain.model.Divider
import kz.dalbebex.region.domain.model.Header
import kz.dalbebex.region.domain.model.RegionItem

class LoadParentRegionsUseCase(
    private val regionRepository: RegionRepository,
    private val getParentRegionsUseCase: GetParentRegionsUseCase,
    private val resourceManager: ResourceManager
) {

    /*
     * Загружаем список регионов из кеша.
     * Если кеш пустой, загружаем список рег-ов с сервака.
     * А если в результате загрузки список рег-ов все еще пустой, выкидываем ошибку.
     */
    fun execute(presenter: LoadRegionsPresenter) {
        if (!loadRegionsFromCache(presenter)) {
            // The cache is read again right after this call, so this relies on loadRegions having
            // filled the cache by the time it returns.
            regionRepository.loadRegions()
            if (!loadRegionsFromCache(presenter)) {
                val error = IllegalStateException(
                    "Regions cache is empty. Tried to update it with network request... didn't help"
                )
                presenter.handleLoadRegionsResult(Response.Error(error))
            }
        }
    }

    private fun loadRegionsFromCache(presenter: LoadRegionsPresenter): Boolean {
        val parentRegions = getParentRegionsUseCase.invoke()
        if (parentRegions.isEmpty()) {
            return false
        }

        // Unlike the child list, no divider follows the header: the order is Divider, Header,
        // regions, Divider.
        val preparedRegions = mutableListOf<RegionItem>(
            Divider,
            getHeader()
        )
        preparedRegions.addAll(parentRegions)
        preparedRegions.add(Divider)

        presenter.handleLoadRegionsResult(Response.Success(preparedRegions))
        return true
    }

    private fun getHeader() =
        Header(id = "1", titleId = R.string.all_regions, subtitleId = null, name = resourceManager.getString(R.string.all_regions))

}
