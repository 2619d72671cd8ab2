/*
 * Launches ActivityMain through ActivityScenario, past the first run, with the search stub seeded.
 * It waits for the feed and the first rendered category view and records that view's texts. It
 * then calls HomeMainFragment.onRefresh directly and waits until the category body's last child is
 * no longer that view. The body must then hold exactly one child with the same texts. fragments()
 * walks the whole fragment tree to reach HomeMainFragment, and a last wait for the refresh to end
 * comes before the screenshot.
 */
package kz.dalbebex.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.domain.FirstLaunchRepository
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.all
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.main.presentation.views.ActivityMain
import kz.dalbebex.main.presentation.views.HomeMainFragment
import kz.dalbebex.saveScreenshot
import kz.dalbebex.stub.SearchRoutes
import kz.dalbebex.waitFor

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Pulling the home feed down reloads the category block above it, which takes the
 * place of the one shown, so the screen keeps one block of categories.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeRefreshCategoriesTest {

    @Before
    fun start() {
        AppStart.run()
        SearchRoutes.seed()
        GlobalContext.get().get<FirstLaunchRepository>().setNotFirstRun()
    }

    /**
     * Depth-first: each fragment is followed by everything in its childFragmentManager, at any
     * depth.
     */
    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * single() fails the test if the tree holds no HomeMainFragment or more than one.
     */
    private fun home(main: ActivityMain) = fragments(main.supportFragmentManager).filterIsInstance<HomeMainFragment>().single()

    /** The body of home's category block, where the rendered categories go. */
    private fun categoryBody(main: ActivityMain): ViewGroup? = home(main).view
        ?.findViewById<View>(R.id.fragment_category_list_component_layout)
        ?.findViewById(R.id.layout_component_model_body)

    @Test
    fun `a refresh of home leaves one category block`() {
        val intent = MainActivityRouter().createIntent(RuntimeEnvironment.getApplication())
        ActivityScenario.launch<ActivityMain>(intent).use { scenario ->
            val shown = waitFor(scenario) { main ->
                main.findViewById<RecyclerView>(R.id.fragment_home_main_recycler)?.adapter?.itemCount?.takeIf { it > 0 }
                    ?.let { categoryBody(main)?.takeIf { it.childCount > 0 }?.getChildAt(0) }
            }
            // The texts of the TextViews that all() returns for the first category view, kept in
            // order for the later comparison.
            val texts = shown.all().filterIsInstance<TextView>().map { it.text.toString() }

            // The user pulls the feed down to refresh it; the categories come again.
            scenario.onActivity { main -> home(main).onRefresh() }
            // The wait passes as soon as the body's last child is a different view. A block
            // appended beside the old one would also pass, which is why the next line demands one
            // child.
            val body = waitFor(scenario) { main -> categoryBody(main)?.takeIf { it.getChildAt(it.childCount - 1) !== shown } }

            assertEquals(1, body.childCount)
            assertEquals(texts, body.all().filterIsInstance<TextView>().map { it.text.toString() })
            // The feed has come again too.
            waitFor(scenario) { main ->
                main.findViewById<SwipeRefreshLayout>(R.id.fragment_home_main_swipe).takeIf { !it.isRefreshing }
                    ?.let { main.findViewById<RecyclerView>(R.id.fragment_home_main_recycler).takeIf { it.childCount > 0 } }
            }
            scenario.onActivity { main -> saveScreenshot(main.window.decorView, "home-after-refresh") }
        }
    }
}
