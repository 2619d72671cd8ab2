/*
 * Wraps UiAutomator objects and device calls so that actions and waits are logged as named Allure
 * steps. An instance pairs a label with a UiObject, and click, exists and waitForExists each run
 * their call inside a step titled with that label and return the call's result. The companion
 * keeps its own UiDevice taken from the instrumentation. It offers lookup through a
 * NamedUiSelector, plain device calls without steps, and wait overloads that do run inside a step.
 */
package kz.albevo.kolespresso.named.uiautomator

import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.uiautomator.BySelector
import androidx.test.uiautomator.SearchCondition
import androidx.test.uiautomator.UiDevice
import androidx.test.uiautomator.UiObject
import androidx.test.uiautomator.UiObject2
import io.qameta.allure.kotlin.Allure.step

@Suppress("TooManyFunctions")
class NamedUiObject(val name: String, val uiObject: UiObject) {

    val device: UiDevice = UiDevice.getInstance(InstrumentationRegistry.getInstrumentation())

    fun click(): Boolean {
        return step("кликает на $name") {
            uiObject.click()
        }
    }

    fun exists(): Boolean {
        return step("$name существует") {
            uiObject.exists()
        }
    }

    /**
     * The timeout is in milliseconds, so the default of 30 000 means 30 seconds, and the result is
     * false if the object never appears in that time.
     */
    fun waitForExists(timeout: Long = 30_000): Boolean {
        return step("ожидает $name") {
            uiObject.waitForExists(timeout)
        }
    }

    override fun toString(): String = name

    companion object {
        val device: UiDevice = UiDevice.getInstance(InstrumentationRegistry.getInstrumentation())

        fun findObject(uiSelector: NamedUiSelector): UiObject {
            return device.findObject(uiSelector.uiSelector)
        }

        fun hasObject(bySelector: BySelector): Boolean {
            return device.hasObject(bySelector)
        }

        fun swipe(startX: Int, startY: Int, endX: Int, endY: Int, steps: Int): Boolean {
            return device.swipe(startX, startY, endX, endY, steps)
        }

        fun wait(searchCondition: SearchCondition<UiDevice>, timeout: Long = 30_000): UiDevice {
            return step("ждет $searchCondition") {
                device.wait(searchCondition, timeout)
            }
        }

        /**
         * JvmName gives each wait overload its own JVM name, because the three differ only in the
         * generic type of SearchCondition and would clash after erasure.
         */
        @JvmName("wait_2")
        fun wait(searchCondition: SearchCondition<UiObject2>, timeout: Long = 30_000): UiObject2 {
            return step("ждет $searchCondition") {
                device.wait(searchCondition, timeout)
            }
        }

        @JvmName("wait_3")
        fun wait(searchCondition: SearchCondition<Boolean>, timeout: Long = 30_000): Boolean {
            return step("ждет $searchCondition") {
                device.wait(searchCondition, timeout)
            }
        }

        /**
         * These finders return a raw UiObject, not a NamedUiObject, so actions on the result are
         * not logged as steps.
         */
        fun withUIViewById(resourceId: String): UiObject {
            val namedUiSelector = NamedUiSelector.resourceId(resourceId)

            return findObject(namedUiSelector)
        }

        fun withUiWebViewByText(text: String): UiObject {
            val namedUiSelector = NamedUiSelector.text(text)

            return findObject(namedUiSelector)
        }

        fun withWebViewByTextContains(textContains: String): UiObject {
            val namedUiSelector = NamedUiSelector.textContains(textContains)

            return findObject(namedUiSelector)
        }
    }
}
