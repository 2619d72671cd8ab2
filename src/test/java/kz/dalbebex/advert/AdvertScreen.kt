package kz.dalbebex.advert

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kz.dalbebex.advert.details.presentation.AdvertDetailsActivity
import kz.dalbebex.advert.details.presentation.AdvertDetailsRouter
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** An advert's details, opened as the app's router opens them, and waits on what they load. */
object AdvertScreen {

    fun open(advertId: Long): AdvertDetailsActivity {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val intent = get<AdvertDetailsRouter>(AdvertDetailsRouter::class.java).createIntent(context, advertId)
        return Robolectric.buildActivity(AdvertDetailsActivity::class.java, intent).setup().get()
    }

    /** Runs the main looper until [done] or 10 s passed. */
    fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && !done()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
