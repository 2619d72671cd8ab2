/*
 * Maps a network article to the presentation model, turning each null field into an empty string.
 */
package kz.dalbebex.bff.gidcarousel.data.model

import kz.dalbebex.bff.gidcarousel.presentation.model.Article

fun ApiArticle.toArticle() = Article(
    kind = this.kind.orEmpty(),
    alias = this.alias.orEmpty(),
    title = this.title.orEmpty(),
    imageUrl = this.imageUrl.orEmpty(),
    backgroundColor = this.backgroundColor.orEmpty(),
    url = this.url.orEmpty(),
)
