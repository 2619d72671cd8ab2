/*
 * Plain immutable pair of non-null title and description strings, compared by value.
 */
package kz.dalbebex.advert.services.webview.presentation.model

data class AdvertSubmitSuccessData(
    val title: String,
    val description: String
)
