package kz.dalbebex.advert.details.presentation.component.gid

import kz.dalbebex.advert.details.domain.model.GidArticle

/**
 * Articles of the guide related to the advert, in the order the server sent them.
 */
data class GidComponentViewData(
    val gidArticles: List<GidArticle>
)
