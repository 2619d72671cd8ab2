/*
 * Opens ActivityMain past the first run and reads the permission request Robolectric recorded,
 * which must be POST_NOTIFICATIONS alone. It answers "denied" by calling
 * onRequestPermissionsResult directly. It then polls PushNotificationPermissionRepository for up
 * to 5 seconds until the answer is reported saved. A second ActivityMain built from the same
 * intent must record no request.
 */
package kz.dalbebex.main

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.domain.FirstLaunchRepository
import kz.albevo.permissions.domain.PushNotificationPermissionRepository
import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.AppStart
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.main.presentation.views.ActivityMain

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * After the first run, the main screen asks once for the notification permission; the
 * answer is kept so that it is not asked again.
 */
@RunWith(AndroidJUnit4::class)
class PushPermissionTest {

    @Before
    fun start() {
        AppStart.run()
        GlobalContext.get().get<FirstLaunchRepository>().setNotFirstRun()
    }

    @Test
    fun `the main screen asks for notifications once and keeps the answer`() {
        val intent = MainActivityRouter().createIntent(ApplicationProvider.getApplicationContext())
        val activity = Robolectric.buildActivity(ActivityMain::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // If ActivityMain made no request this is null, and the next line fails with a
        // NullPointerException.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // One denied result for the one requested permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val saved = GlobalContext.get().get<PushNotificationPermissionRepository>()
        val deadline = System.currentTimeMillis() + 5_000
        // Checks every 20 ms. getOrNull gives null on a failed read, so a failing read keeps the
        // loop going until the deadline.
        while (saved.wasPermissionResultSaved().getOrNull() != true && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(true, saved.wasPermissionResultSaved().getOrNull())

        val again = Robolectric.buildActivity(ActivityMain::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // shadowOf(again) is the second activity's own shadow, so the first activity's recorded
        // request is not seen here.
        assertEquals(null, shadowOf(again).lastRequestedPermission)
    }
}
