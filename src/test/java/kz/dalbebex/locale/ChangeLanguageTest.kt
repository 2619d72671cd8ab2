/*
 * Two tests take ActivityMain through its two ways of choosing a language. Both check the locale
 * stored in LocaleRepository and the ActivityMain intent started afterwards. start() takes the
 * repository from Koin and remembers the current locale, and restore() writes it back after each
 * test. shown() is the shared wait for a dialog fragment. The toolbar test first marks the first
 * run as done to reach the toolbar button. The first-launch test does not, and expects
 * SelectLanguageFragment in the content frame.
 */
package kz.dalbebex.locale

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.util.Locale
import kz.albevo.domain.FirstLaunchRepository
import kz.albevo.presentation.SELECTED_LANGUAGE
import kz.albevo.presentation.SelectLanguageFragment
import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.locale.presentation.ReloadDialogFragment
import kz.dalbebex.locale.presentation.SelectLocaleDialogFragment
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.main.presentation.views.ActivityMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kz.dalbebex.saveScreenshot
import kz.dalbebex.tap

/**
 * On the first launch the main screen opens on the language choice; picking Kazakh stores
 * it, ends the first run and opens the main screen again in that language.
 * The home toolbar's language button opens the language choice; choosing Kazakh asks to
 * restart, and confirming stores the language and opens the main screen again.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChangeLanguageTest {

    private lateinit var localeRepository: LocaleRepository
    /**
     * The locale read before the test, written back by restore().
     */
    private lateinit var before: Locale

    @Before
    fun start() {
        AppStart.run()
        localeRepository = GlobalContext.get().get()
        before = localeRepository.readLocale()
    }

    /** The language is stored app-wide (also in the SDK's process-wide helper): put it back. */
    @After
    fun restore() = localeRepository.saveLocale(before)

    /**
     * Polls for up to 10 seconds. Each round drains the main looper, takes the first fragment of
     * type T, and sleeps 20 ms, stopping once that fragment's dialog is showing. inline with
     * reified T lets filterIsInstance and the failure message use the type.
     */
    private inline fun <reified T : DialogFragment> FragmentActivity.shown(): T {
        val deadline = System.currentTimeMillis() + 10_000
        var dialog: T? = null
        while (dialog?.dialog?.isShowing != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            dialog = supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()
            Thread.sleep(20)
        }
        // After the deadline, a fragment whose dialog is not showing counts as absent, so
        // requireNotNull throws an IllegalArgumentException naming T.
        return requireNotNull(dialog?.takeIf { it.dialog?.isShowing == true }) { "${T::class.simpleName} not shown" }
    }

    @Test
    fun `choosing Kazakh asks to restart and stores the language`() {
        // A later change: the first launch's language choice is behind the user.
        GlobalContext.get().get<FirstLaunchRepository>().setNotFirstRun()
        // Builds the intent through MainActivityRouter, as the app's own navigation does.
        val intent = MainActivityRouter().createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(ActivityMain::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        saveScreenshot(activity.window.decorView, "home-toolbar")

        tap(activity.findViewById<View>(R.id.fragment_home_main_toolbar_choose_language_button))
        val choice = activity.shown<SelectLocaleDialogFragment>().dialog as AlertDialog
        choice.listView.performItemClick(null, 0, 0L)  // "Қазақша", the first of the list

        val reload = activity.shown<ReloadDialogFragment>().dialog as AlertDialog
        // The positive button confirms the restart, and draining the looper lets the locale save
        // and the relaunch request run before the checks.
        tap(reload.getButton(DialogInterface.BUTTON_POSITIVE))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("kk", localeRepository.readLocale().language)
        // Robolectric only records the relaunch intent; the recorded intent is compared by class
        // name.
        assertEquals(ActivityMain::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun `the first launch's language choice stores the language and reopens the main screen`() {
        val intent = MainActivityRouter().createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(ActivityMain::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Without setNotFirstRun, ActivityMain puts SelectLanguageFragment in its content frame.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.activity_main_content_frame) is SelectLanguageFragment)
        saveScreenshot(activity.window.decorView, "first-launch-language")

        // This test expects the fragment's second button to choose Kazakh, which the "kk"
        // assertion below checks.
        tap(activity.findViewById<View>(kz.albevo.firstlaunchlocalechooser.R.id.fragment_select_language_second_button))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("kk", localeRepository.readLocale().language)
        // getOrNull gives null on a failed read, so this fails both when the first run is still
        // marked and when the read fails.
        assertEquals(false, GlobalContext.get().get<FirstLaunchRepository>().isFirstRun().getOrNull())
        val reopened = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityMain::class.java.name, reopened.component?.className)
        // The relaunch carries the chosen language code under SELECTED_LANGUAGE.
        assertEquals("kk", reopened.getStringExtra(SELECTED_LANGUAGE))
    }
}
