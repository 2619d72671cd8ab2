/*
 * Maps a non-null list of articles to domain articles one-to-one, replacing each missing text
 * field with an empty string. The input list itself must not be null.
 */
package kz.dalbebex.advert.details.data.mappers

import kz.dalbebex.advert.details.data.model.ApiArticle
import kz.dalbebex.advert.details.domain.model.GidArticle

class GidArticlesMapper {
    fun map(apiArticles: List<ApiArticle>): List<GidArticle> {
        return apiArticles.map {
            GidArticle(
                kind = it.kind.orEmpty(),
                alias = it.alias.orEmpty(),
                title = it.title.orEmpty(),
                imageUrl = it.imageUrl.orEmpty(),
                backgroundColor = it.backgroundColor.orEmpty(),
                url = it.url.orEmpty()
            )
        }
    }
}
