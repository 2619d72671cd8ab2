package kz.dalbebex

import android.app.Activity
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [check] finds what it looks for on the screen, or 10 s passed. */
fun <A : Activity, T> waitFor(scenario: ActivityScenario<A>, check: (A) -> T?): T {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        var value: T? = null
        scenario.onActivity { value = check(it) }
        value?.let { return it }
        Thread.sleep(50)
    }
    throw AssertionError("timed out")
}
