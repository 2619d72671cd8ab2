package kz.albevo.sdk.util.extension.view

import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

import androidx.core.widget.NestedScrollView

/**
 * Прокручивает дочерний [View], который находится в
 * сфокусированном состоянии (см. [View.isFocused]).
 *
 * Если дочерний элемент не [ViewGroup], то ничего не произойдет.
 */
fun ScrollView.scrollToFocusedChild() {
    post {
        // Posted so children are laid out and their top values are final; a non-ViewGroup child
        // means nothing to scroll to.
        val container = getChildAt(0) as? ViewGroup ?: return@post
        val currentFocus = container.getScrollViewFocusedChild() ?: return@post

        // Uses the top of the direct child, not the focused view, so a nested field lands at its
        // container's top.
        smoothScrollTo(/* x = */ 0, /* y = */ currentFocus.top)
    }
}

fun NestedScrollView.scrollToFocusedChild() {
    post {
        val container = getChildAt(0) as? ViewGroup ?: return@post
        val currentFocus = container.getScrollViewFocusedChild() ?: return@post

        smoothScrollTo(/* x = */ 0, /* y = */ currentFocus.top)
    }
}

/**
 * Возвращает непосредственного потомка [ViewGroup], содержащего сфокусированный [View]
 * (см. [View.isFocused]).
 *
 * Если сфокусированный [View] отсутствует, возвращает null.
 */
private fun ViewGroup.getScrollViewFocusedChild(): View? {
    // Climbs from the focused view until its parent is this container; null if focus leaves the
    // tree first.
    val currentFocus = findFocus() ?: return null

    var child: View = currentFocus
    while (true) {
        val parent = child.parent as? View ?: return null
        if (parent == this) {
            return child
        } else {
            child = parent
        }
    }
}

fun ScrollView.scrollToBottom() {
    fullScroll(View.FOCUS_DOWN)
}

fun ScrollView.disableScroll() {
    // Consumes every touch so the user cannot scroll; programmatic scrolling still works.
    setOnTouchListener { _, _ -> true }
}

fun ScrollView.enableScroll() {
    // Replaces the blocking listener with one that passes touches on, restoring normal scrolling.
    setOnTouchListener { _, _ -> false }
}
