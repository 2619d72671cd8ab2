package kz.albevo.bff.utilities

import android.view.View

/**
 * Устанавливает видимость эдемента: `View.VISIBLE`
 */
internal fun View.setVisible() {
    // VISIBLE draws the view and keeps its layout space.
    visibility = View.VISIBLE
}

/**
 * Устанавливает невидимость элементу: `View.INVISIBLE`
 */
internal fun View.setInvisible() {
    // INVISIBLE hides the view but still reserves its layout space.
    visibility = View.INVISIBLE
}

/**
 * Устанавливает исчезновение элемента: `View.GONE`
 */
internal fun View.setGone() {
    // GONE hides the view and frees its layout space.
    visibility = View.GONE
}

/**
 * Является ли [View.getVisibility] элемента признаку видимости.
 */
internal fun View.isVisible() = visibility == View.VISIBLE
