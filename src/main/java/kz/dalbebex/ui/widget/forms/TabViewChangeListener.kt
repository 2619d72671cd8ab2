/*
 * Callback that TabView invokes after a user click switches the selected tab.
 */
package kz.dalbebex.ui.widget.forms

fun interface TabViewChangeListener {
    fun onTabChanged()
}
