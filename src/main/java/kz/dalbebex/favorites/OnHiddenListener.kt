/*
 * Callback a page receives when its host screen is hidden.
 */
package kz.dalbebex.favorites

interface OnHiddenListener {

    fun onHidden()

}
