/*
 * Asks the package manager for the app's launch intent and starts it with ActivityScenario. Inside
 * onActivity it checks that the screen is ActivityMain, with five bottom tabs in a fixed order and
 * Home selected. The screenshot goes to target/main-screen.png through this class's own private
 * saveScreenshot, which draws the decor view into a bitmap.
 */
package kz.dalbebex.main

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File
import org.robolectric.annotation.GraphicsMode
import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import com.google.android.material.bottomnavigation.BottomNavigationView

import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.main.presentation.views.ActivityMain

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The app's launcher icon opens the main screen, which shows its five bottom tabs with Home
 * selected.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LauncherOpensMainScreenTest {

    @Before
    fun start() = AppStart.run()

    @Test
    fun `the launcher opens the main screen on Home with its five tabs`() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // requireNotNull fails here if the package declares no launcher activity.
        val launchIntent = requireNotNull(context.packageManager.getLaunchIntentForPackage(context.packageName))

        // Launched as a plain Activity, so a different launcher activity fails the is-check with
        // its class name in the message.
        ActivityScenario.launch<Activity>(launchIntent).use { scenario ->
            scenario.onActivity { activity ->
                assertTrue("launcher screen is ${activity.javaClass.name}", activity is ActivityMain)
                val tabs = activity.findViewById<BottomNavigationView>(R.id.activity_main_bottom_navigation_view)
                val titles = (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() }
                // Compares the exact Russian titles in menu order.
                assertEquals(listOf("Главная", "Избранное", "Подать", "Сообщения", "Кабинет"), titles)
                assertEquals(R.id.bottom_navigation_menu_main, tabs.selectedItemId)
                saveScreenshot(activity.window.decorView, File("target/main-screen.png"))
            }
        }
    }

    /** What the screen shows, as the README's start command leaves it under target/. */
    private fun saveScreenshot(view: View, file: File) {
        // Bitmap.createBitmap throws if the width or height is zero, so the view must already be
        // laid out.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality of 100 has no effect. outputStream throws if the target
        // directory does not exist.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
