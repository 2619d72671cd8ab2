/*
 * Kotlin extension helpers for Android views: visibility toggling, padding, soft-keyboard
 * detection, lazy stub inflation, one-shot animations, walking up the parent chain and delayed
 * posting. Nearly every helper is stateless and acts directly on the receiver. The keyboard helper
 * needs an order of calls: the listener it registers is returned so the caller can later pass it
 * to the remove helper on the same view.
 */
package kz.albevo.sdk.util.extension.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView

import androidx.annotation.AnimRes
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import kz.albevo.sdk.util.domain.model.Padding

fun View.show() {
    this.visibility = View.VISIBLE
}

/**
 * INVISIBLE keeps the view's layout space, unlike gone().
 */
fun View.hide() {
    this.visibility = View.INVISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

fun Collection<View>.show() {
    for (v in this) v.show()
}

fun Collection<View>.gone() {
    for (v in this) v.gone()
}

/**
 * A null receiver, a missing context or a missing service makes this a no-op.
 */
fun View?.hideKeyboard() {
    val imm = this?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.hideSoftInputFromWindow(this?.windowToken, 0)
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

/**
 * False maps to GONE rather than INVISIBLE, so the view also gives up its layout space.
 */
fun View.setVisible(value: Boolean) {
    this.visibility = if (value) View.VISIBLE else View.GONE
}

/**
 * Each side falls back to the view's current padding, so a null Padding, or a null field in it,
 * leaves that side unchanged.
 */
fun View.setPadding(padding: Padding?) {
    setPadding(
        padding?.paddingLeft ?: paddingLeft,
        padding?.paddingTop ?: paddingTop,
        padding?.paddingRight ?: paddingRight,
        padding?.paddingBottom ?: paddingBottom
    )
}

fun View.setPadding(padding: Int) = setPadding(padding, padding, padding, padding)

/**
 * The callback fires on every global layout pass, not only when keyboard visibility changes, so
 * callers may see repeated identical values.
 */
fun View.addOnKeyboardVisibilityChangeListener(onKeyboardVisibilityChanged: (Boolean) -> Unit): ViewTreeObserver.OnGlobalLayoutListener {
    val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // The rect is reused across layout passes to avoid allocating one each time.
        private val r = Rect()

        override fun onGlobalLayout() {
            this@addOnKeyboardVisibilityChangeListener.getWindowVisibleDisplayFrame(r)
            val screenHeight = this@addOnKeyboardVisibilityChangeListener.rootView.height

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            val keypadHeight = screenHeight - (r.bottom - r.top)

            // For example, a 2000 px root with a 1200 px visible frame gives 800 px, which exceeds
            // 300 px (15%) and reports true.
            if (keypadHeight > screenHeight * KEYBOARD_RATIO) {
                onKeyboardVisibilityChanged(true)
            } else {
                onKeyboardVisibilityChanged(false)
            }
        }
    }
    viewTreeObserver.addOnGlobalLayoutListener(listener)
    return listener
}

fun View.removeOnKeyboardVisibilityChangeListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
    viewTreeObserver.removeOnGlobalLayoutListener(listener)
}

/**
 * The stub is inflated only when the view id is not already present, and inflating replaces the
 * stub in the hierarchy.
 */
fun View.getViewSafely(viewId: Int, stubId: Int): View? =
    findViewById<View?>(viewId) ?: findViewById<ViewStub?>(stubId)?.inflate()

fun View.setBackground(drawableRes: Int) =
    ViewCompat.setBackground(this, ContextCompat.getDrawable(this.context, drawableRes))

fun View.animateWith(
    @AnimRes animResId: Int,
    durationMillis: Long? = null,
    onAnimationEnd: (() -> Unit)? = null
) {
    val anim = AnimationUtils.loadAnimation(this.context, animResId)
    if (durationMillis != null) {
        anim.duration = durationMillis
    }
    anim.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {
            // empty body
        }

        override fun onAnimationEnd(animation: Animation?) {
            onAnimationEnd?.invoke()
        }

        override fun onAnimationStart(animation: Animation?) {
            // empty body
        }
    })
    startAnimation(anim)
}

fun View.setParentViewBackgroundColor(@ColorInt color: Int) = (parent as? View)?.setBackgroundColor(color)

/**
 * Only ancestors are checked, never the receiver itself, and the walk recurses one parent at a
 * time until the parent is no longer a View.
 */
fun View.findParentViewById(@IdRes id: Int): View? {
    with(parent as? View) {
        if (this == null) {
            return null
        }
        if (this.id == id) {
            return this
        }
        return this.findParentViewById(id)
    }
}

fun View.getParentScrollView(): ScrollView? {
    var view: View = this
    var parentScrollView: ScrollView? = null

    // The loop keeps overwriting the match, so the outermost ScrollView ancestor is returned, not
    // the nearest.
    while (true) {
        with (view.parent as? View) {
            if (this == null) {
                return parentScrollView
            } else if (this is ScrollView) {
                parentScrollView = this
            }
            view = this
        }
    }


}

/**
 * Only direct children are made INVISIBLE, and a non-ViewGroup receiver is ignored.
 */
fun View.hideChildren() {
    if (this is ViewGroup) {
        for (childIndex in 0 until childCount) {
            getChildAt(childIndex).hide()
        }
    }
}

fun View.safePostDelayed(delayMillis: Long, block: () -> Unit) {
    postDelayed({
        // If the view has been detached by the time the delay elapses, the block is skipped.
        if (isAttachedToWindow) {
            block()
        }
    }, delayMillis)
}

fun View.getYLocation(): Int {
    val location = IntArray(2)
    getLocationOnScreen(location)
    // Index 1 of the getLocationOnScreen result is the y coordinate.
    return location[1]
}

const val KEYBOARD_RATIO = 0.15
