/*
 * Builds the intent that starts PermissionReceiverActivity. FLAG_ACTIVITY_NEW_TASK allows it to be
 * started from a Context that is not an activity.
 */
package kz.albevo.permissions.worker

import android.content.Context
import android.content.Intent

internal class PermissionRouter {
    fun createInstance(context: Context): Intent {
        return Intent(context, PermissionReceiverActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}
