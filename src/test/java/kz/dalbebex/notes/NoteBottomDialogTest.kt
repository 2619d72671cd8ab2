/*
 * Drives the note bottom sheet under Robolectric. Each test starts the app and makes sure a
 * ResourceManager can be resolved. It then shows the sheet from NoteBottomDialogRouter on a bare
 * AppCompatActivity, types into the note field and drains the main looper before checking the save
 * button, the actions posted to actionsLiveData or the limit warning. The noteField and saveButton
 * helpers look views up through requireView, so they work only after openSheet has shown the sheet
 * and idled.
 */
package kz.dalbebex.notes

import kz.dalbebex.tap

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.kolesadesign.input.OutlinedEditText
import kz.albevo.notes.bottom_sheet.presentation.NoteBottomDialogDataTransfer
import kz.albevo.notes.bottom_sheet.presentation.NoteBottomDialogRouter
import kz.albevo.notes.bottom_sheet.presentation.model.NoteBottomDialogActions
import kz.albevo.notes.bottom_sheet.presentation.model.NoteState
import kz.albevo.notes.bottom_sheet.presentation.view.NoteBottomDialog
import kz.albevo.sdk.util.data.application.AndroidResourceManager
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.AppStart
import kz.dalbebex.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A private note on an advert, written in the note sheet the details screen opens.
 */
@RunWith(AndroidJUnit4::class)
class NoteBottomDialogTest {

    @Before
    fun start() {
        // AppStart.run has to come first: fillMissingBindings reads GlobalContext, which only
        // exists once the app's Koin graph has been started.
        AppStart.run()
        fillMissingBindings()
    }

    /**
     * The sheet's view model needs ResourceManager, which localeModule binds; while that module is
     * out of the build it is bound here as the app binds it outside a locale change.
     */
    private fun fillMissingBindings() {
        val koin = GlobalContext.get()
        // Loading is skipped when the graph already resolves a ResourceManager, so an existing
        // binding is kept and not defined a second time.
        if (koin.getOrNull<ResourceManager>() != null) return
        loadKoinModules(module {
            single<ResourceManager> {
                AndroidResourceManager(ApplicationProvider.getApplicationContext<android.app.Application>().resources)
            }
        })
    }

    private fun openSheet(noteState: NoteState = NoteState.CreateNote): NoteBottomDialog {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the unstarted activity before setup() runs onCreate, so every view
        // inflated later resolves its attributes against it.
        controller.get().setTheme(R.style.DalbebexWhiteTheme)
        val activity = controller.setup().get()
        // The advert id "1001" passed here is the one the Save action is expected to carry back.
        // The default state opens the sheet for a new note.
        val sheet = NoteBottomDialogRouter().createFragment(NoteBottomDialogDataTransfer("1001", noteState))
        sheet.show(activity.supportFragmentManager, "note")
        // Idling lets the show transaction commit and the view be created; without it requireView
        // in the helpers would throw.
        idle()
        return sheet
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun NoteBottomDialog.noteField(): OutlinedEditText =
        requireView().findViewById(R.id.bottom_dialog_note_outlined_edit_text)

    private fun NoteBottomDialog.saveButton(): View =
        requireView().findViewById(R.id.bottom_dialog_note_save_button)

    @Test
    fun `a written note is handed to the screen to save and the sheet closes`() {
        val sheet = openSheet()
        val actions = mutableListOf<NoteBottomDialogActions>()
        // observeForever needs no lifecycle owner and records every action the sheet posts,
        // including ones sent while it is being dismissed.
        sheet.actionsLiveData.observeForever { actions += it }

        sheet.noteField().setText("Позвонить после шести")
        // Idling lets the effect of the text change reach the save button before its enabled state
        // is read.
        idle()
        assertTrue(sheet.saveButton().isEnabled)
        tap(sheet.saveButton())
        idle()

        assertTrue(actions.contains(NoteBottomDialogActions.Save("Позвонить после шести", "1001")))
        // isAdded turning false shows the sheet dismissed itself after handing over the note.
        assertFalse(sheet.isAdded)
    }

    @Test
    fun `a note cleared to nothing cannot be saved`() {
        val sheet = openSheet()
        // Text is entered first so the button has been enabled; clearing it then checks the
        // transition back, not just the initial state.
        sheet.noteField().setText("Черновик")
        idle()
        sheet.noteField().setText("")
        idle()

        assertFalse(sheet.saveButton().isEnabled)
    }

    @Test
    fun `the character past the limit is refused with a warning`() {
        val sheet = openSheet()
        sheet.noteField().setText("a".repeat(300))
        idle()

        // 300 characters are set and the field is expected to hold 299, so the last one is dropped
        // while the warning view becomes visible.
        assertEquals(299, sheet.noteField().text?.length)
        val warning = sheet.requireView().findViewById<TextView>(R.id.bottom_dialog_note_note_limit_warning_text_view)
        assertEquals(View.VISIBLE, warning.visibility)
    }
}
