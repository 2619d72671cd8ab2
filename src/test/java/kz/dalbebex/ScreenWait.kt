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

/**
 * Taps [view] as a user can: only a view that is shown, with a width and a height, inside parents that
 * have a size too. A control that is hidden, zero-size or squeezed out by its layout fails here. With
 * [x], a finger's touch at [x] px into the view (half its height down), sent through the window.
 */
@JvmOverloads
fun tap(view: View, x: Float? = null) {
    val name = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.toString())
    check(view.isShown) { "$name is not shown" }
    generateSequence(view) { it.parent as? View }.forEach {
        check(it.width > 0 && it.height > 0) { "$name has no size (${it.javaClass.simpleName} ${it.width}x${it.height})" }
    }
    if (x == null) { view.performClick(); return }
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val time = android.os.SystemClock.uptimeMillis()
    listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach {
        val event = android.view.MotionEvent.obtain(time, time, it, at[0] + x, at[1] + view.height / 2f, 0)
        view.rootView.dispatchTouchEvent(event)
        event.recycle()
    }
}

/** Saves what [view] (an activity's window.decorView, or a dialog's) draws to target/screens/[name].png. */
fun saveScreenshot(view: View, name: String) {
    val bitmap = android.graphics.Bitmap.createBitmap(view.width, view.height, android.graphics.Bitmap.Config.ARGB_8888)
    view.draw(android.graphics.Canvas(bitmap))
    java.io.File("target/screens").mkdirs()
    java.io.File("target/screens/$name.png").outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
}
