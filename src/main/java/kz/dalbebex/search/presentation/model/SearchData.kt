/*
 * Bundles a search model with optional drawn points and a hot flag.
 */
package kz.dalbebex.search.presentation.model

import kz.dalbebex.map.domain.model.PointViewData

data class SearchData(
    val searchModel: SearchModel,
    val drawingPoints: List<PointViewData>?,
    val isHot: Boolean
)
