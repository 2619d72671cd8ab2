/*
 * The test puts one favourite in the search stub and opens the main screen on the Favorites tab.
 * It then polls the list, forcing a measure and layout each round, until its text holds the
 * advert's title and price. With the list drawn, it checks where the tabs and a card's views sit,
 * then taps the heart and waits for the removal snack bar to be fully faded in. The order matters:
 * stubs are seeded in start before the screen loads anything.
 */
package kz.dalbebex.favorite

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.main.presentation.views.ActivityMain
import kz.dalbebex.stub.AdvertRoutes
import kz.dalbebex.stub.SearchRoutes
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kz.dalbebex.all
import kz.dalbebex.saveScreenshot
import kz.dalbebex.tap
import kz.dalbebex.waitFor
import java.time.Duration

/**
 * The Favorites tab lists the adverts the user keeps as favourites on the server (their
 * ids from v1/favorites, the adverts themselves from a/getMany).
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FavoriteAdvertsTest {

    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun start() {
        AppStart.run()
        SearchRoutes.seed()
        AdvertRoutes.reset()
    }

    /**
     * Depth-first over the tree, giving every TextView's text in child order; views that hold no
     * text give nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun `the favorites tab lists the favourite adverts`() {
        // The timestamp is the current time in seconds. The lock on SearchRoutes keeps this
        // addition from interleaving with other code that locks it.
        synchronized(SearchRoutes) { SearchRoutes.favorites += SearchRoutes.FavoriteAdvert(1001, "", "${System.currentTimeMillis() / 1000}") }
        val activity = Robolectric.buildActivity(ActivityMain::class.java, MainActivityRouter().createIntent(context)).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.activity_main_bottom_navigation_view).selectedItemId = R.id.bottom_navigation_menu_favorite

        var texts = emptyList<String>()
        // Up to ten seconds of real time; each round idles the main looper, then sleeps 50 ms for
        // background loads to return.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Nullable lookup, because the list may not be inflated yet in early rounds.
            val list = activity.findViewById<RecyclerView?>(R.id.fragment_advert_favorites_recycler_view)
            if (list != null) {
                // measure(0, 0) passes UNSPECIFIED specs and layout sets a 1080 by 1920 frame. A
                // RecyclerView adds its child views during layout, so without this `texts` would
                // stay empty.
                list.measure(0, 0); list.layout(0, 0, 1080, 1920)
                texts = list.texts()
                if (texts.isNotEmpty()) break
            }
            Thread.sleep(50)
        }
        assertTrue(texts.toString(), texts.containsAll(listOf("2-комнатная квартира, 54 м², 5/9 этаж", "32 500 000 ₸")))

        // Drawn at a phone's size: the tabs under the title, and a card's owner and note icon with a size.
        activity.findViewById<View>(R.id.fragment_advert_favorites_recycler_view).requestLayout()
        // Idling runs the requested layout pass before the screenshot and the position checks.
        shadowOf(Looper.getMainLooper()).idle()
        saveScreenshot(activity.window.decorView, "favorites")
        // `top` gives a view's y offset in the window.
        val top = { id: Int -> IntArray(2).also { activity.findViewById<View>(id).getLocationInWindow(it) }[1] }
        assertTrue(top(R.id.fragment_home_favs_and_search_tab_layout) < top(R.id.fragment_home_favs_and_search_view_pager))
        val card = activity.findViewById<RecyclerView>(R.id.fragment_advert_favorites_recycler_view).getChildAt(0)
        for (id in listOf(R.id.layout_advert_item_owner_status_textview, R.id.layout_advert_item_note_icon)) {
            val view = card.findViewById<View>(id)
            // The resource entry name labels which of the two views failed.
            assertTrue(view.resources.getResourceEntryName(id), view.isShown && view.width > 0 && view.height > 0)
        }

        // The heart takes the advert off; the snack bar offering it back holds its words on its card.
        tap(card.findViewById(R.id.layout_advert_item_favorite_icon))
        val title = context.getString(R.string.fragment_favorites_advert_deleted_snack_bar_title)
        val shown = waitFor {
            // Each poll moves the looper's clock 100 ms, letting the snack bar's animation
            // advance.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Only a view whose whole ancestor chain has alpha 1 counts, so the match waits until
            // the fade-in is over.
            activity.window.decorView.all().firstOrNull { v -> v.isShown && (v as? TextView)?.text?.toString() == title && generateSequence<View>(v) { it.parent as? View }.all { it.alpha == 1f } }
        }
        saveScreenshot(activity.window.decorView, "favorites-removed")
        // The matched title must sit inside the snack bar's card root, not elsewhere on the
        // screen.
        assertTrue(generateSequence(shown) { it.parent as? View }.any { it.id == R.id.layout_custom_snack_bar_root_card_view })
    }
}
