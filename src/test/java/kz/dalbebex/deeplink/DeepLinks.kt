package kz.dalbebex.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider

import kz.dalbebex.deeplink.presentation.DalbebexDeeplinkDispatcherActivity
import kz.dalbebex.main.presentation.views.ActivityMain

import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * A link tapped outside the app, as Android handles it: the manifest's intent filters pick the
 * activity, which is started in a new task; what it starts is started in turn.
 */
object DeepLinks {

    /** Follows [link] to the main screen the dispatcher opens first (the app's task root). */
    fun open(link: String): ActivityController<ActivityMain> {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        val handler = context.packageManager.resolveActivity(view, 0)!!.activityInfo.name
        assertEquals(DalbebexDeeplinkDispatcherActivity::class.java.name, handler)
        val dispatcher = Robolectric.buildActivity(DalbebexDeeplinkDispatcherActivity::class.java, view).setup().get()
        val main = started(dispatcher)
        assertEquals(ActivityMain::class.java.name, main.component!!.className)
        return Robolectric.buildActivity(ActivityMain::class.java, main).setup()
    }

    /** The next activity [activity] starts, once its background work has run. */
    fun started(activity: Activity): Intent {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(25)
        }
        error("${activity.javaClass.simpleName} started nothing")
    }
}
