/*
 * Bottom navigation tabs, each with a fixed position from 0 to 4; the declaration order differs
 * from the position order.
 */
package kz.dalbebex.navigation.presentation.model

sealed class BottomNavigationItem(val position: Int) {

    object Messages : BottomNavigationItem(3)
    object Home : BottomNavigationItem(0)
    object Favorites : BottomNavigationItem(1)
    object PostAdvert : BottomNavigationItem(2)
    object Profile : BottomNavigationItem(4)
}
