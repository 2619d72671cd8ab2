/*
 * Stores one optional snack bar title in a private SharedPreferences file so it outlives the
 * screen; getSnackBarTitle returns null until a title is set and again after it is cleared.
 */
package kz.albevo.account.remove.data.local

import android.content.Context
import android.content.SharedPreferences

private const val PREFERENCES_NAME = "account_remove_preferences"
private const val SNACK_BAR_TITLE_KEY = "snack_bar_title"

/**
 * Keeps the title of the snack bar to show after the account is removed.
 */
internal class AccountRemoveLocalDataSource(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun getSnackBarTitle(): String? = preferences.getString(SNACK_BAR_TITLE_KEY, null)

    fun setSnackBarTitle(snackBarTitle: String) {
        // apply() updates the in-memory copy at once and writes to disk later, so an immediate get
        // already sees the new title.
        preferences.edit().putString(SNACK_BAR_TITLE_KEY, snackBarTitle).apply()
    }

    fun clearSnackBarTitle() {
        preferences.edit().remove(SNACK_BAR_TITLE_KEY).apply()
    }
}
