/*
 * Launches conversation 2 through the app's router, taps the archive prompt's button, finds the
 * confirmation sheet among the activity's fragments and confirms. confirmArchive holds that shared
 * path. Its before hook runs just ahead of the confirm tap, and then runs after it while the
 * scenario is still open. Both tests read and change the status of advert 101 in CabinetRoutes,
 * and the after step puts it back to live.
 */
package kz.dalbebex.archiveconfirmation

import kz.dalbebex.tap

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.button.MaterialButton

import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.saveScreenshot
import kz.dalbebex.archiveconfirmation.presentation.view.ArchiveConfirmationBottomSheetFragment
import kz.dalbebex.message.ChatScreens
import kz.dalbebex.stub.CabinetRoutes

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The chat's "В архив" action button (a change_advert_storage action) opens the archive
 * confirmation sheet with the advert's title; confirming it archives the user's advert on the server.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ArchiveConfirmationTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * first throws if the seed data has no advert 101; the tests read and change that advert's
     * status field.
     */
    private val advert = CabinetRoutes.adverts.first { it.id == 101 }

    @Before
    fun start() {
        AppStart.run()
    }

    @After
    fun restore() {
        // Writes under a lock on CabinetRoutes and puts the status back to live, so the next test
        // starts from a live advert.
        synchronized(CabinetRoutes) { advert.status = "live" }
    }

    /**
     * A depth-first search that returns the first TextView whose whole text equals text, hidden
     * views included, or null when none matches.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** Opens the thread with the archive prompt, taps its button and confirms in the sheet [before] confirming. */
    private fun confirmArchive(before: () -> Unit = {}, then: (ActivityScenario<Activity>) -> Unit) {
        val intent = GlobalContext.get().get<ConversationRouter>().createIntent(context, 2L, MessageSource.Profile)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            ChatScreens.assertShows(scenario) { "В архив" in it }
            // The !! fails the test at once if no view carries the button's text.
            scenario.onActivity { tap(it.window.decorView.withText("В архив")!!) }
            var sheet: ArchiveConfirmationBottomSheetFragment? = null
            ChatScreens.idleUntil {
                // onActivity runs the block on the main thread, so the fragment is copied out into
                // sheet; the poll ends once the sheet has a view.
                scenario.onActivity { a -> sheet = (a as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<ArchiveConfirmationBottomSheetFragment>().firstOrNull() }
                sheet?.view != null
            }
            val sheetView = sheet!!.requireView()
            assertEquals(advert.title, sheetView.findViewById<TextView>(R.id.fragment_archive_confirmation_bottom_sheet_preview_title).text.toString())
            // Its buttons take the app's own colour, as on its other screens.
            ChatScreens.idleUntil { sheetView.height > 0 }
            saveScreenshot(sheet!!.dialog!!.window!!.decorView, "archive-confirmation")
            val primary = sheetView.findViewById<MaterialButton>(R.id.fragment_archive_confirmation_bottom_sheet_primary_button)
            // The tint is read for the button's current drawable state, with 0 when the list has
            // no colour for it.
            assertEquals(context.getColor(R.color.app_theme_primary), primary.backgroundTintList?.getColorForState(primary.drawableState, 0))
            // The hook runs after the sheet has shown the advert but before the tap, so a test can
            // change what the server holds in between.
            before()
            tap(sheetView.findViewById<View>(R.id.fragment_archive_confirmation_bottom_sheet_primary_button))
            then(scenario)
        }
    }

    @Test
    fun confirmingTheChatPromptArchivesTheAdvert() = confirmArchive {
        // Polls until the advert's stored status has changed to archive.
        ChatScreens.idleUntil { advert.status == "archive" }
        assertEquals("archive", advert.status)
    }

    /** An advert no longer live (archived meanwhile on the site) is refused: the chat shows the error. */
    @Test
    fun anAdvertNoLongerLiveIsRefusedWithAnError() = confirmArchive(before = { advert.status = "archive" }) { scenario ->
        ChatScreens.assertShows(scenario) { context.getString(R.string.error_network) in it }
    }
}
