/*
 * On every process start, gives WebView its own data directory on Android 9 and later. In the main
 * process only, it then stores itself as the static instance and registers the deep-link receiver.
 * It also supplies the WorkManager configuration.
 */
package kz.dalbebex

import android.annotation.TargetApi
import android.app.Application
import android.content.IntentFilter
import android.os.Build
import android.webkit.WebView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Configuration

import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.extension.isMainProcess
import kz.dalbebex.deeplink.DeepLinkBroadcastReceiver
import kz.dalbebex.launcher.data.WorkManagerConfigurationProvider

class DalbebexApplication : Application(),
    Configuration.Provider {

    override fun onCreate() {
        super.onCreate()

        // This runs before the main-process check so that secondary processes get their suffix
        // too. WebView needs the suffix set before its first use in the process.
        setUpWebViewDirectorySuffix()

        if (!isMainProcess()) {
            return
        }

        // Until this point, and always in other processes, getInstance returns null.
        instance = this

        registerDeeplinkBroadcastReceiver()
    }

    override fun getWorkManagerConfiguration(): Configuration = WorkManagerConfigurationProvider()
        .getWorkManagerConfiguration()

    private fun registerDeeplinkBroadcastReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(
            DeepLinkBroadcastReceiver(),
            IntentFilter("com.airbnb.deeplinkdispatch.DEEPLINK_ACTION")
        )
    }

    /**
     * Fix issue with WebView from different processes
     */
    @TargetApi(28)
    private fun setUpWebViewDirectorySuffix() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        val processName = getProcessName()
        // The main process, whose name equals the package name, keeps the default WebView
        // directory.
        if (packageName == processName) {
            return
        }
        try {
            WebView.setDataDirectorySuffix(processName)
        } catch (e: Exception) {
            Logger.d(TAG, "Error initiating webView", e)
        }
    }

    companion object {
        private var instance: DalbebexApplication? = null

        @JvmStatic
        fun getInstance(): DalbebexApplication? {
            return instance
        }
    }
}
