package kz.dalbebex.search.results

import kz.dalbebex.nps.domain.NpsEventHandler
import kz.dalbebex.nps.presentation.NpsViewController
import kz.dalbebex.search.presentation.model.SearchModel

/**
 * Nps View Controller for search results
 *
 * [source] - Source of NPS.
 * [searchModel] - Search params
 * [npsEventHandler] - trigger Nps component
 */
class SearchResultNpsViewController(private val source: String,
                                    private val searchModel: SearchModel,
                                    npsEventHandler: NpsEventHandler) : NpsViewController(source, npsEventHandler) {

    /**
     * NPS events carry the source and the current search category.
     */
    override fun getEventParams() = NpsEventHandler.Params(source, searchModel.categoryId)
}
