/*
 * In the main process only, installs Conscrypt as the first security provider. If its native
 * library fails to load, it falls back to the asynchronous Google Play services provider install.
 */
package kz.albevo.network

import android.content.Context

import com.google.android.gms.security.ProviderInstaller

import java.security.Security

import kz.albevo.sdk.util.process.DefaultApplicationProcessResolver

import org.conscrypt.Conscrypt

class UpdateTlsVersionUseCase(private val context: Context) {

    fun execute() {
        if (!isMainProcess()) {
            return
        }

        try {
            val provider = Conscrypt.newProvider()
            // Position 1 places Conscrypt ahead of the platform's providers, so later lookups
            // choose it first.
            Security.insertProviderAt(provider, 1)
        } catch (exception: UnsatisfiedLinkError) {
            ProviderInstaller.installIfNeededAsync(context, DefaultProviderInstallListener(context))
        }
    }

    private fun isMainProcess(): Boolean {
        return DefaultApplicationProcessResolver(context).isMainProcess()
    }
}
