/*
 * Enumerates the three favorite categories: ADVERT, COMPLEX and SEARCH.
 */
package kz.dalbebex.favorites.domain

enum class FavoriteCategory {
    ADVERT,
    COMPLEX,
    SEARCH
}
