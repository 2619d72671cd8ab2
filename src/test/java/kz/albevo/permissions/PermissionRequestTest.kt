/*
 * Drives a CAMERA request end to end under Robolectric: request builds a request with code 1 and
 * hands it to the PermissionRequester from Koin, startedReceiver picks up the
 * PermissionReceiverActivity that this started, and the test plays the user's answer back into
 * that activity. Every answer the listener gets is appended to responses, so the assertions see
 * the whole sequence. The order is fixed: AppStart.run in @Before, then request, then
 * startedReceiver, then the answer. The second test relies on the denied state left by its first
 * round to get the settings dialog instead of the system prompt.
 */
package kz.albevo.permissions

import kz.dalbebex.tap
import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.widget.Button

import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.permissions.dialog.styled.StyledPermissionDialogData
import kz.albevo.permissions.dialog.styled.StyledPermissionDialogFactory
import kz.albevo.permissions.request.AutoType
import kz.albevo.permissions.request.ManualType
import kz.albevo.permissions.request.PermissionRequestType
import kz.albevo.permissions.request.PermissionResponse
import kz.albevo.permissions.worker.PermissionReceiverActivity
import kz.dalbebex.AppStart

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * A screen asks the app's [PermissionRequester] for CAMERA as the photo step and the signing screen
 * do; the controller starts [PermissionReceiverActivity] through its worker manager, the user
 * answers the system prompt, and the screen's listener gets the answer.
 */
@RunWith(AndroidJUnit4::class)
class PermissionRequestTest {

    private val application: Application = ApplicationProvider.getApplicationContext()
    /**
     * Filled only by the listener set in request, in the order the answers arrive; the denial test
     * expects two entries, one per request.
     */
    private val responses = mutableListOf<PermissionResponse>()
    /**
     * Passed to StyledPermissionDialogFactory in request, so it is the content of the dialog whose
     * accept button the second test taps.
     */
    private val cameraSettingsDialog = StyledPermissionDialogData(
        title = "Доступ к камере", text = "Разрешите доступ в настройках", btnTitle = "Настройки", imageRes = 0,
    )

    @Before
    fun start() {
        // Koin must be running before request looks up PermissionRequester.
        AppStart.run()
    }

    @Test
    fun `camera granted at the system prompt reaches the caller and the worker closes`() {
        request(AutoType())
        // Nothing is asked until the receiver is created, so this must follow request.
        val receiver = startedReceiver()

        // Robolectric records the receiver's requestPermissions call; its request code and
        // permissions are fed back unchanged below.
        val asked = shadowOf(receiver.get()).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())

        // Grants CAMERA in the app's own state so that it agrees with the result array passed
        // next.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        receiver.get().onRequestPermissionsResult(
            asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED),
        )

        // The 1 is the code given to createBuilder in request; CAMERA is granted and nothing is
        // denied.
        assertEquals(listOf(PermissionResponse(1, listOf(Manifest.permission.CAMERA), emptyList())), responses)
        assertTrue(responses.single().isGranted)
        // The receiver finishes itself once it has delivered the answer.
        assertTrue(receiver.get().isFinishing)
    }

    @Test
    fun `camera denied once is then offered through the app settings screen`() {
        request(ManualType())
        val first = startedReceiver()
        val asked = shadowOf(first.get()).lastRequestedPermission
        // The denial stays in the app's state, so the second request below finds CAMERA still
        // denied.
        shadowOf(application).denyPermissions(Manifest.permission.CAMERA)
        first.get().onRequestPermissionsResult(
            asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED),
        )
        assertFalse(responses.single().isGranted)
        // Tears the first receiver down before the second request starts a new one.
        first.pause().stop().destroy()

        // Asked again: the system prompt was already shown, so the settings dialog comes instead.
        request(ManualType())
        val second = startedReceiver()
        // Null means the second receiver never showed the system prompt.
        assertNull(shadowOf(second.get()).lastRequestedPermission)
        // Runs the pending fragment transaction so that the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = second.get().supportFragmentManager.findFragmentByTag("pre_request_dialog") as DialogFragment
        // Accepts the dialog built from cameraSettingsDialog, which should open the app's
        // settings.
        tap(dialog.requireView().findViewById<Button>(R.id.styled_permission_dialog_accept_button))
        shadowOf(Looper.getMainLooper()).idle()

        // Takes the intent most recently started from the application, here the settings screen
        // that the accept button opened.
        val settings = shadowOf(application).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(Uri.fromParts("package", application.packageName, null), settings.data)
        // Accepting the dialog also produced a second response, again with CAMERA denied.
        assertEquals(2, responses.size)
        assertEquals(listOf(Manifest.permission.CAMERA), responses.last().denied)
    }

    /**
     * The type decides how the request goes: AutoType is granted at the system prompt, and
     * ManualType turns to the settings dialog once CAMERA has been denied.
     */
    private fun request(type: PermissionRequestType) {
        val koin = GlobalContext.get()
        val request = AccessPermission()
            .createBuilder(1, Manifest.permission.CAMERA)
            .withType(type)
            .withSettingsDialogFactory(StyledPermissionDialogFactory(cameraSettingsDialog))
            .withListener { responses += it }
            .build()
        // Only builds and sends the request; the receiver activity is started through the intent
        // that startedReceiver reads.
        koin.get<PermissionRequester>().requestPermissions(request)
    }

    /** The activity the worker manager asked Android to start, brought up as Android would. */
    private fun startedReceiver(): ActivityController<PermissionReceiverActivity> {
        // Fails here unless the last activity started from the application is
        // PermissionReceiverActivity.
        val intent: Intent = shadowOf(application).nextStartedActivity
        assertEquals(PermissionReceiverActivity::class.java.name, intent.component?.className)
        // setup runs create, start and resume, during which the receiver makes its permission
        // request, so lastRequestedPermission can be read right after.
        return Robolectric.buildActivity(PermissionReceiverActivity::class.java, intent).setup()
    }
}
