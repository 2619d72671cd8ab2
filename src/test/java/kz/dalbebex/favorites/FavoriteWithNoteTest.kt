/*
 * Drives advert 1001's details screen through adding it to favourites, writing a note, opening the
 * note's removal dialog and removing the favourite. Each step is checked against the stub server's
 * favourites list rather than the screen. start() boots the app, resets the advert and auth stubs,
 * seeds the search stub and logs in before any screen opens. favorite() is the probe that every
 * AdvertScreen.waitFor polls until the server's list changes. Screenshots of the note sheet and of
 * the confirmation dialog are saved along the way.
 */
package kz.dalbebex.favorites

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import kz.albevo.authentication.domain.AuthInteractor
import kz.albevo.notes.bottom_sheet.presentation.view.NoteBottomDialog
import kz.albevo.notes.confirm.presentation.NoteConfirmDialog
import kz.dalbebex.AppStart
import kz.dalbebex.advert.AdvertScreen
import kz.dalbebex.R
import kz.dalbebex.stub.AdvertRoutes
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.stub.SearchRoutes
import kz.dalbebex.saveScreenshot
import kz.dalbebex.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * On an advert's details the signed-in user taps the heart, writes a private note in the
 * note sheet, and taps the heart again: the server's favourites get the advert, then its note, then
 * lose it.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FavoriteWithNoteTest {

    @Before
    fun start() {
        AppStart.run()
        AdvertRoutes.reset()
        AuthRoutes.reset()
        SearchRoutes.seed()
        // runBlocking holds the test until the login call returns, so the session exists before
        // AdvertScreen.open runs.
        runBlocking { get<AuthInteractor>(AuthInteractor::class.java).login("+77011234567", "secret12") }
    }

    /** The rounded button's title is shown, with its words, on the button's own card. */
    private fun assertOnCard(button: View) {
        val title = button.findViewById<TextView>(R.id.button_title)
        // generateSequence starts at the title itself and climbs through its parents, stopping at
        // the first parent that is not a View. The check passes only if the title is shown, has
        // text, and it or an ancestor carries the card's id.
        assertTrue(title.isShown && title.text.isNotEmpty() && generateSequence<View>(title) { it.parent as? View }.any { it.id == R.id.layout_rounded_button_card_view })
    }

    /**
     * Reads SearchRoutes.favorites while holding the lock on SearchRoutes. It returns null while
     * advert 1001 is not a favourite, which the last wait takes as "removed".
     */
    private fun favorite() = synchronized(SearchRoutes) { SearchRoutes.favorites.firstOrNull { it.advertId == 1001L } }

    @Test
    fun `the heart and the note sheet add the advert with its note to the server's favourites, the heart again removes it`() {
        val activity = AdvertScreen.open(1001L)
        // A lambda rather than a value, so each call looks the heart up again instead of keeping
        // one view instance.
        val heart = { activity.findViewById<View>(R.id.component_advert_header_favorite_icon) }
        AdvertScreen.waitFor { heart()?.isShown == true }

        tap(heart())
        AdvertScreen.waitFor { favorite() != null }
        assertEquals("", favorite()?.note)

        tap(activity.findViewById(R.id.component_advert_header_note_icon))
        AdvertScreen.waitFor { activity.supportFragmentManager.fragments.any { it is NoteBottomDialog } }
        // single() fails the test if more than one note sheet is attached at this point.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<NoteBottomDialog>().single().requireView()
        sheet.findViewById<EditText>(R.id.bottom_dialog_note_outlined_edit_text).setText("Позвонить после шести")
        // Draining the main looper lets the queued work from setText run before the screenshot and
        // the save tap.
        shadowOf(Looper.getMainLooper()).idle()
        saveScreenshot(sheet.rootView, "note-sheet")
        assertOnCard(sheet.findViewById(R.id.bottom_dialog_note_save_button))
        tap(sheet.findViewById(R.id.bottom_dialog_note_save_button))
        AdvertScreen.waitFor { favorite()?.note == "Позвонить после шести" }
        assertEquals("Позвонить после шести", favorite()?.note)

        // Reopened, the note's removal is confirmed in a dialog whose buttons hold their words.
        tap(activity.findViewById(R.id.component_advert_header_note_icon))
        // An earlier sheet can still be among the fragments, so the wait asks for one whose view
        // is shown, and last() takes the most recently added sheet.
        AdvertScreen.waitFor { activity.supportFragmentManager.fragments.any { it is NoteBottomDialog && it.view?.isShown == true } }
        val edit = activity.supportFragmentManager.fragments.filterIsInstance<NoteBottomDialog>().last()
        tap(edit.requireView().findViewById(R.id.bottom_dialog_note_remove_button))
        // The confirmation is a child of the note sheet, so it is looked up in the sheet's
        // childFragmentManager, not the activity's.
        AdvertScreen.waitFor { edit.childFragmentManager.fragments.any { it is NoteConfirmDialog && it.view?.isShown == true } }
        val confirm = edit.childFragmentManager.fragments.filterIsInstance<NoteConfirmDialog>().single().requireView()
        saveScreenshot(confirm.rootView, "note-confirm")
        listOf(R.id.confirm_note_dialog_leave_button, R.id.confirm_note_dialog_remove_button).forEach { assertOnCard(confirm.findViewById(it)) }
        // Leave closes the confirmation without pressing its remove button.
        tap(confirm.findViewById(R.id.confirm_note_dialog_leave_button))

        // The second tap on the heart removes the favourite, and the wait ends when favorite()
        // returns null.
        tap(heart())
        AdvertScreen.waitFor { favorite() == null }
        assertTrue(SearchRoutes.favorites.none { it.advertId == 1001L })
    }
}
