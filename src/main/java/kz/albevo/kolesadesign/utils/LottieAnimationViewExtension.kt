/*
 * Runs the given callback each time the Lottie animation ends, ignoring start, cancel and repeat
 * events.
 */
package kz.albevo.kolesadesign.utils

import android.animation.Animator

import com.airbnb.lottie.LottieAnimationView

fun LottieAnimationView.doOnAnimationEnd(doOnAnimationEnd: () -> Unit) {
    // Each call adds another listener that is never removed, so repeated calls stack their
    // callbacks.
    this.addAnimatorListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) { doOnAnimationEnd() }
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    })
}
