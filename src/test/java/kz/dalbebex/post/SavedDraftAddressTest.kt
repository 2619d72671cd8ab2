/*
 * Drives the app from the main screen to the saved-draft sheet and checks what that sheet shows
 * for one stored draft. The draft is written through the Koin-provided LocalAdvertRepository
 * before the activity starts. The Post tab is selected, and flats for sale are picked in the
 * category picker. The test then waits for the draft sheet and checks its address and description
 * texts, that both sheets show readable text, and the sheet's close icon and background. It ends
 * by saving a screenshot of the sheet.
 */
package kz.dalbebex.post

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import com.google.android.material.bottomnavigation.BottomNavigationView

import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.all
import kz.dalbebex.main.presentation.views.ActivityMain
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.saveScreenshot
import kz.dalbebex.tap
import kz.dalbebex.waitFor

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A saved draft with its street and house typed is offered in the saved-draft sheet, which
 * shows the address and the flat's parameters as texts (their formats take what the sheet passes).
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SavedDraftAddressTest {

    /**
     * Runs before each test, so every test starts from the app's startup state.
     */
    @Before
    fun start() = AppStart.run()

    @Test
    fun `a saved draft with street and house shows its address and parameters`() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        GlobalContext.get().get<LocalAdvertRepository>().apply {
            // Saves category 1 first, then clears the stored draft, then writes the draft fields,
            // in the same order as pickFlatForSale in StartPostingTest.
            saveSelectedCategoryId(1)
            clearAll()
            // The expected texts come from these fields. Street "Абая" and house "10" give "Абая,
            // 10". Rooms 2, square 54, floor 5 and floor count 9 give "2-комн. квартира, 54 м²,
            // 5/9 этаж".
            saveParameters(
                mapOf(
                    "city" to "Алматы", "price" to 30000000L, "map.street" to "Абая", "map.house_num" to "10",
                    "live.rooms" to "2", "live.square" to "54", "flat.floor" to "5", "house.floor_num" to "9",
                )
            )
        }
        // Starts the activity with the app's own launcher intent; setup() takes it through create,
        // start and resume.
        val main = Robolectric.buildActivity(
            ActivityMain::class.java, context.packageManager.getLaunchIntentForPackage(context.packageName)
        ).setup().get()
        main.findViewById<BottomNavigationView>(R.id.activity_main_bottom_navigation_view).selectedItemId =
            R.id.bottom_navigation_menu_post_advert
        // waitFor keeps polling until sheet returns a view, which happens once the picker's dialog
        // has a window.
        val picker = waitFor { sheet(main, "SelectCategoryBottomSheetFragment") }
        assertReadable(picker)
        tapText(picker, context.getString(R.string.to_sale))
        tapText(picker, context.getString(R.string.new_adv_titles_apartment))

        // This sheet is expected only because the draft saved above exists for the picked
        // category.
        val sheet = waitFor { sheet(main, "PostSavedAdvertBottomSheetFragment") }
        val description = sheet.findViewById<TextView>(R.id.layout_post_advert_template_block_view_category)
        // The sheet can appear before its description is filled, so the test waits for a non-empty
        // text before reading it.
        waitFor { description.text.takeIf { it.isNotEmpty() } }

        saveScreenshot(sheet, "saved-draft-sheet")
        // The sheet draws its own white over the screen below, and its close icon has a size.
        val close = sheet.findViewById<View>(R.id.bottom_sheet_fragment_post_saved_advert_close_image_view)
        // Both checks are compared as one pair. 255 is full alpha, so the sheet's background is
        // opaque. A null parent background would throw here instead.
        assertEquals(true to 255, (close.width > 0) to (close.parent as View).background.alpha)
        assertReadable(sheet)
        assertEquals("Абая, 10", sheet.findViewById<TextView>(R.id.layout_post_advert_template_block_view_address).text.toString())
        assertEquals("2-комн. квартира, 54 м², 5/9 этаж", description.text.toString())
    }

    /**
     * Matches the fragment by simple class name and casts it to DialogFragment, which throws if
     * the fragment is another kind. It returns null while the dialog has no window yet.
     */
    private fun sheet(main: ActivityMain, name: String): View? =
        main.supportFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == name }
            ?.let { (it as DialogFragment).dialog?.window?.decorView }

    /** No text shown in [root] is a resource's name ("Choose section") or an unfilled placeholder. */
    private fun assertReadable(root: View) {
        val texts = root.all().filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }
        // The first alternative matches format placeholders such as "%s" or "%1$d". The second
        // matches a capitalised phrase followed by lower-case words. The failure message lists
        // every shown text.
        assertEquals(texts.toString(), emptyList<String>(), texts.filter { it.contains(Regex("""%\d*\$?[sd]|^[A-Z][a-z]+( [a-z0-9]+)+""")) })
    }

    /** Taps the shown row of [root] that shows [text]. */
    private fun tapText(root: View, text: String) {
        // Idling the main looper lets pending layout and posted work run before the search.
        shadowOf(Looper.getMainLooper()).idle()
        var view = waitFor { root.all().firstOrNull { it is TextView && it.isShown && it.text.toString() == text } }
        // Climbs to the nearest ancestor with a click listener. If there is none, it stops at the
        // topmost View.
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        tap(view)
        // Lets whatever the click posted run before the caller continues.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
