/*
 * Contextual action bar for the favorites list. Deleting or picking any item closes the mode, and
 * the listener is told when it ends.
 */
package kz.dalbebex.favorites.presentation

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import kz.dalbebex.R

class FavoritesActionModeCallback(private val listener: FavoritesActionModeCallbackListener) : ActionMode.Callback {
    /**
     * Returns false because the menu never changes after it is created.
     */
    override fun onPrepareActionMode(actionMode: ActionMode?, menu: Menu?) = false

    override fun onCreateActionMode(actionMode: ActionMode?, menu: Menu?): Boolean {
        actionMode?.menuInflater?.inflate(R.menu.advert_list_cab, menu)
        return true
    }

    override fun onActionItemClicked(actionMode: ActionMode?, item: MenuItem?): Boolean {
        // Finishing after notifying the listener triggers onDestroyActionMode, so delete reaches
        // the listener before destroy.
        return if (item?.itemId == R.id.menu_delete) {
            listener.onDeleteActionMode()
            actionMode?.finish()
            true
        } else {
            // Any other item also closes the mode but returns false, meaning unhandled.
            actionMode?.finish()
            false
        }
    }

    override fun onDestroyActionMode(actionMode: ActionMode?) {
        listener.onDestroyActionMode()
    }
}
