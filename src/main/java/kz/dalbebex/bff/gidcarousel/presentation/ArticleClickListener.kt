/*
 * Callback the adapter gives to every view holder to report article taps.
 */
package kz.dalbebex.bff.gidcarousel.presentation

import kz.dalbebex.bff.gidcarousel.presentation.model.Article

interface ArticleClickListener {
    fun onItemClicked(item: Article)
}
