package kz.dalbebex.advert.details.presentation.component.gid

import kz.dalbebex.advert.details.domain.model.GidArticle

/**
 * Callback of the guide block: the user picked an article.
 */
interface GidComponentController {
    fun onGidItemClicked(item: GidArticle)
}
