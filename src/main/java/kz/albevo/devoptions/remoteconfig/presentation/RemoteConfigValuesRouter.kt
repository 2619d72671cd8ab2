/*
 * Builds an explicit Intent for RemoteConfigValuesActivity; the caller decides how to start it.
 */
package kz.albevo.devoptions.remoteconfig.presentation

import android.content.Context
import android.content.Intent

class RemoteConfigValuesRouter {

    fun createIntent(context: Context): Intent {
        return Intent(context, RemoteConfigValuesActivity::class.java)
    }
}
