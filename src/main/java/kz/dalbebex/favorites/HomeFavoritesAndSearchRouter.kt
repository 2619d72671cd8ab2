/*
 * Creates the favorites-and-search host fragment with no arguments.
 */
package kz.dalbebex.favorites

class HomeFavoritesAndSearchRouter {
    fun createFragment(): FragmentHomeFavoritesAndSearch {
        return FragmentHomeFavoritesAndSearch()
    }
}
