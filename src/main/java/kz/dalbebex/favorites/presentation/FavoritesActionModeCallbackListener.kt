/*
 * Tells the owner the delete action was chosen or the action mode ended.
 */
package kz.dalbebex.favorites.presentation

interface FavoritesActionModeCallbackListener {

    fun onDeleteActionMode()

    fun onDestroyActionMode()

}
