/*
 * Test helper for switching the device's network off and on and for waiting on conditions. Network
 * switching picks a route by API level: below 29 it sets Wi-Fi through WifiManager, and from 29 on
 * it runs svc shell commands for both Wi-Fi and mobile data through the shared UiDevice.
 * waitUntilAsserted polls a Boolean condition for up to 30 seconds.
 */
package kz.albevo.kolespresso.utils

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.uiautomator.UiDevice
import java.util.concurrent.TimeUnit
import org.awaitility.Awaitility.await
import org.junit.Assert.assertTrue

class Tools {
    /**
     * UiDevice bound to the current instrumentation; it runs the svc shell commands on API 29 and
     * above.
     */
    val device: UiDevice = UiDevice.getInstance(InstrumentationRegistry.getInstrumentation())
    private val svcWiFiCommand = "svc wifi %s"
    private val svcDataCommand = "svc data %s"

    /**
     * Retries condition until it returns true, counting thrown exceptions as failed attempts;
     * after 30 seconds without success Awaitility throws a timeout error.
     */
    fun waitUntilAsserted(condition: () -> Boolean) {
        await()
            .atMost(30L, TimeUnit.SECONDS)
            .ignoreExceptions()
            .untilAsserted { assertTrue(condition()) }
    }

    fun enableInternet(context: Context) =
        if (Build.VERSION.SDK_INT < Build_VERSION_CODE_ANDROID_10) changeWifiState(WIFI_ENABLE, context)
        else setInternetSettings(INTERNET_ENABLE)

    fun disableInternet(context: Context) =
        if (Build.VERSION.SDK_INT < Build_VERSION_CODE_ANDROID_10) changeWifiState(WIFI_DISABLE, context)
        else setInternetSettings(INTERNET_DISABLE)

    /**
     * WifiManager is taken from the application context and given the requested on or off state
     * directly.
     */
    private fun changeWifiState(state: Boolean, context: Context) {
        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiManager.isWifiEnabled = state
    }

    /**
     * Fills both templates with the same state, e.g. "disable" gives "svc wifi disable" and then
     * "svc data disable", run one after the other.
     */
    private fun setInternetSettings(state: String) {
        device.executeShellCommand(String.format(svcWiFiCommand, state))
        device.executeShellCommand(String.format(svcDataCommand, state))
    }
}
