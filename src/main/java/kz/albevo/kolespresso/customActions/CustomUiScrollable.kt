/*
 * A UiScrollable that looks for a child and scrolls forward up to maxSearchSwipes times. It
 * returns true once the child exists, or false after the last swipe. Each scroll is wrapped in an
 * Allure step that names the selector.
 */
package kz.albevo.kolespresso.customActions

import androidx.test.uiautomator.UiScrollable
import androidx.test.uiautomator.UiSelector
import io.qameta.allure.kotlin.Allure

class CustomUiScrollable(
    container: UiSelector
) : UiScrollable(container) {

    override fun scrollIntoView(selector: UiSelector): Boolean {
        val maxSearchSwipes = maxSearchSwipes
        for (scrollCount in 0 until maxSearchSwipes) {
            when {
                // The check comes before each scroll, so a child that is already present needs no
                // swipe.
                exists(this.selector.childSelector(selector)) -> return true
            }
            Allure.step("Скролл до $selector") {
                scrollForward()
            }
        }
        return false
    }

}
