/*
 * Callback a page receives when it or its host becomes visible.
 */
package kz.dalbebex.favorites

interface OnShownListener {

    fun onShown()

}
