package kz.dalbebex.post

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import com.google.android.material.bottomnavigation.BottomNavigationView

import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.main.presentation.views.ActivityMain
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.model.PostAdvertOrigin
import kz.dalbebex.post.presentation.PostAdvertActivity
import kz.dalbebex.tap
import kz.dalbebex.waitFor

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The Post tab opens the category picker; the category picked there reaches the posting
 * screen it starts; a saved draft of that category is offered first and resumed.
 */
@RunWith(AndroidJUnit4::class)
class StartPostingTest {

    @Before
    fun start() = AppStart.run()

    @Test
    fun `the category picked from the Post tab reaches the posting screen`() {
        val main = pickFlatForSale()

        val started = postingStarted(main)
        assertEquals("new_advert_button_tabbar", started.getStringExtra("source"))
        val posting = Robolectric.buildActivity(PostAdvertActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, GlobalContext.get().get<LocalAdvertRepository>().getCategoryId())
        assertEquals(false, posting.isFinishing)
    }

    @Test
    fun `a saved draft of the picked category is offered and resumed`() {
        val main = pickFlatForSale(draft = mapOf("city" to "Алматы", "price" to 30000000L))

        val sheet = waitFor { openSheet(main, "PostSavedAdvertBottomSheetFragment") }
        assertEquals("Алматы", sheet.findViewById<TextView>(R.id.layout_post_advert_template_block_view_region).text.toString())
        tap(sheet.findViewById<View>(R.id.bottom_sheet_fragment_post_saved_advert_continue_button))
        val started = postingStarted(main)
        assertEquals(PostAdvertOrigin.SAVED_POST, started.getSerializableExtra("post_advert_origin"))
    }

    /** The posting screen [main] starts (the home feed behind the picker may open other screens). */
    private fun postingStarted(main: ActivityMain) = waitFor {
        shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == PostAdvertActivity::class.java.name }
    }

    /**
     * Leaves [draft] as the saved draft of flats for sale, opens the main screen, taps the Post tab
     * and picks flats for sale in the category picker.
     */
    private fun pickFlatForSale(draft: Map<String, Any?> = emptyMap()): ActivityMain {
        val context = ApplicationProvider.getApplicationContext<Context>()
        GlobalContext.get().get<LocalAdvertRepository>().apply { saveSelectedCategoryId(1); clearAll(); saveParameters(draft) }
        val main = Robolectric.buildActivity(
            ActivityMain::class.java, context.packageManager.getLaunchIntentForPackage(context.packageName)
        ).setup().get()

        main.findViewById<BottomNavigationView>(R.id.activity_main_bottom_navigation_view).selectedItemId =
            R.id.bottom_navigation_menu_post_advert
        val picker = waitFor { openSheet(main, "SelectCategoryBottomSheetFragment") }
        tap(picker, context.getString(R.string.to_sale))
        tap(picker, context.getString(R.string.new_adv_titles_apartment))
        return main
    }
}

internal fun openSheet(activity: FragmentActivity, name: String): View? =
    activity.supportFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == name }
        ?.let { (it as DialogFragment).dialog?.window?.decorView }

/** Clicks the view in [root] that shows [text] (or the row that holds it). */
internal fun tap(root: View, text: String) {
    shadowOf(Looper.getMainLooper()).idle()
    var view = checkNotNull(find(root, text)) { "no \"$text\" shown" }
    while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
    tap(view)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Types [text] into the field that follows the label [label] (and any marker) in [root]. */
internal fun type(root: View, label: String, text: String) {
    val labelView = checkNotNull(find(root, label, exact = false)) { "no \"$label\" shown" }
    val row = labelView.parent as ViewGroup
    fun field(view: View): EditText? =
        view as? EditText ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { field(group.getChildAt(it)) } }
    (row.indexOfChild(labelView) + 1 until row.childCount).firstNotNullOf { field(row.getChildAt(it)) }.setText(text)
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * The view in [root] that shows [text] (or, not [exact], text that starts with it). A list's rows are bound from its adapter one by one, as a
 * list shows them when scrolled, since the test's window lays out only what fits on its screen; the row found is scrolled to, and
 * its view on the screen is the answer.
 */
internal fun find(root: View, text: String, exact: Boolean = true): View? = when {
    root is TextView && (root.text.toString() == text || !exact && root.text.startsWith(text)) -> root
    root is RecyclerView -> root.adapter?.let { adapter ->
        (0 until adapter.itemCount).firstOrNull { position ->
            @Suppress("UNCHECKED_CAST")
            val rows = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
            val holder = rows.createViewHolder(root, rows.getItemViewType(position))
            rows.bindViewHolder(holder, position)
            find(holder.itemView, text, exact) != null
        }?.let { position ->
            root.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            root.findViewHolderForAdapterPosition(position)?.itemView?.let { find(it, text, exact) }
        }
    }
    root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text, exact) }
    else -> null
}
