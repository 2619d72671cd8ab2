/*
 * Adds extensions that show a TextSuccessView and later hide it with gone(). Hiding happens either
 * on tap or after a delay.
 */
@file:JvmName("TextSuccessViewKt")

package kz.albevo.kolesadesign.success

import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show

/**
 * Default auto-hide delay in milliseconds, used by the no-argument overload.
 */
private const val HIDE_SUCCESS_VIEW_DELAY_MILLIS = 3000L

fun TextSuccessView.showAndHideDelayed(delayMs: Long) {
    show()
    setOnClickListener { gone() }
    postDelayed({gone()}, delayMs)
}

fun TextSuccessView.showAndHideDelayed() {
    showAndHideDelayed(HIDE_SUCCESS_VIEW_DELAY_MILLIS)
}
