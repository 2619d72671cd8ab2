package kz.dalbebex

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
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

/** Idles the main looper until [get] answers, giving IO coroutines and OkHttp calls time (10 s). */
fun <T> waitFor(get: () -> T?): T {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        get()?.let { return it }
        Thread.sleep(50)
    }
    return checkNotNull(get()) { "nothing came in 10 s" }
}

/** This view and every view below it. */
fun View.all(): List<View> = if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).all() } else listOf(this)
