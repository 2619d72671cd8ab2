package kz.dalbebex.post

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.CreateAdvertRouter
import kz.dalbebex.post.presentation.PostAdvertActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Job 27: the new step flow for a flat for sale (category 1) opens on its first step, the city.
 */
@RunWith(AndroidJUnit4::class)
class PostAdvertTest {

    @Before
    fun start() = AppStart.run()

    @Test
    fun `the new step flow starts with the city`() {
        val intent = GlobalContext.get().get<CreateAdvertRouter>().createIntent(ApplicationProvider.getApplicationContext(), categoryId = 1)
        assertEquals(PostAdvertActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(PostAdvertActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val step = activity.supportFragmentManager.findFragmentById(R.id.activity_post_advert_container)
        assertEquals("SelectCityFragment", step?.javaClass?.simpleName)
        assertTrue(step!!.requireView().isShown)
    }
}
