/*
 * Holds file-private constants for the "path" query key and the article path fragment.
 */
package kz.dalbebex.read.presentation.routers

private const val PATH_KEY = "path"

private const val ARTICLE_SCREEN_PATH = "content/articles"
