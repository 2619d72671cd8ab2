package kz.dalbebex.imagepicker

import android.app.Activity
import android.content.Intent

/**
 * Actual implementation for production use of [IntentResolver] interface
 */
internal class DefaultIntentResolver(private val activity: Activity) : IntentResolver {

    override fun resolveActivity(intent: Intent): Boolean {
        // False when no installed activity handles the intent, since starting it would throw.
        val resolved = (intent.resolveActivity(activity.packageManager) != null)
        return resolved
    }

}
