package kz.albevo.account.remove.presentation

import android.app.Activity

/**
 * Hook for logging out the user from a given activity.
 */
interface AccountRemoveCallback {

    fun onLogout(
        activity: Activity,
        shouldOpenLogin: Boolean = false,
        snackBarTitleResId: Int = -1
    )
}
