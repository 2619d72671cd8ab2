/*
 * Handles the outcome of a security provider install. Success is ignored. A failure that Google
 * Play services reports as user-resolvable is shown to the user as a notification. Other failures,
 * and the recovery intent, are not used.
 */
package kz.albevo.network

import android.content.Context
import android.content.Intent

import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller

class DefaultProviderInstallListener(private val context: Context) : ProviderInstaller.ProviderInstallListener {

    override fun onProviderInstalled() {
        // do nothing
    }

    override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
        val availability = GoogleApiAvailability.getInstance()
        if (availability.isUserResolvableError(errorCode)) {
            availability.showErrorNotification(context, errorCode)
        }
    }
}
