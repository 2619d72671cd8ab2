package kz.dalbebex.post

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import com.google.android.material.bottomnavigation.BottomNavigationView

import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.main.presentation.views.ActivityMain
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.presentation.PostAdvertActivity

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Job 26: the Post tab opens the category picker; the category picked there reaches the posting
 * screen it starts.
 */
@RunWith(AndroidJUnit4::class)
class StartPostingTest {

    @Before
    fun start() = AppStart.run()

    @Test
    fun `the category picked from the Post tab reaches the posting screen`() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        GlobalContext.get().get<LocalAdvertRepository>().clearAll()
        val main = Robolectric.buildActivity(
            ActivityMain::class.java, context.packageManager.getLaunchIntentForPackage(context.packageName)
        ).setup().get()

        main.findViewById<BottomNavigationView>(R.id.activity_main_bottom_navigation_view).selectedItemId =
            R.id.bottom_navigation_menu_post_advert
        val picker = waitFor { openSheet(main, "SelectCategoryBottomSheetFragment") }
        tap(picker, context.getString(R.string.to_sale))
        tap(picker, context.getString(R.string.new_adv_titles_apartment))

        val started = waitFor { shadowOf(main).nextStartedActivity }
        assertEquals(PostAdvertActivity::class.java.name, started.component?.className)
        assertEquals("new_advert_button_tabbar", started.getStringExtra("source"))
        val posting = Robolectric.buildActivity(PostAdvertActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, GlobalContext.get().get<LocalAdvertRepository>().getCategoryId())
        assertEquals(false, posting.isFinishing)
    }
}

internal fun openSheet(activity: FragmentActivity, name: String): View? =
    activity.supportFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == name }
        ?.let { (it as DialogFragment).dialog?.window?.decorView }

/** Clicks the view in [root] that shows [text]. */
internal fun tap(root: View, text: String) {
    shadowOf(Looper.getMainLooper()).idle()
    fun find(view: View): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    checkNotNull(find(root)) { "no \"$text\" shown" }.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Idles the main looper until [get] answers, giving IO coroutines and OkHttp calls time. */
internal fun <T> waitFor(get: () -> T?): T {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        get()?.let { return it }
        Thread.sleep(50)
    }
    return checkNotNull(get()) { "nothing came in 5 s" }
}
