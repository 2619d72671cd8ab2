/*
 * Lets a child screen ask its host to switch pager tabs by position.
 */
package kz.dalbebex.favorites

interface FavoritesAndSearchListener {

    fun changeCurrentTab(position: Int)

}
