// Stand-in for allure-kotlin-android's ScreenshotRule (io.qameta.allure.android), which no registry
// serves; allure-kotlin-commons is used for real.
package io.qameta.allure.android.rules

import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.uiautomator.UiDevice
import io.qameta.allure.kotlin.Allure
import java.io.File
import org.junit.rules.TestWatcher
import org.junit.runner.Description

/**
 * Takes a screenshot of the device when a test ends as [mode] says (after success, after failure,
 * or at every end) and attaches it to the Allure report under [screenshotName].
 */
class ScreenshotRule(
    private val mode: Mode = Mode.END,
    private val screenshotName: String = "end-screenshot"
) : TestWatcher() {

    enum class Mode { END, SUCCESS, FAILURE }

    override fun succeeded(description: Description) {
        if (mode == Mode.SUCCESS) takeScreenshot()
    }

    override fun failed(e: Throwable?, description: Description) {
        if (mode == Mode.FAILURE) takeScreenshot()
    }

    override fun finished(description: Description) {
        if (mode == Mode.END) takeScreenshot()
    }

    private fun takeScreenshot() {
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        val file = File.createTempFile(screenshotName, ".png", instrumentation.targetContext.cacheDir)
        try {
            // takeScreenshot returns false when the device gives no picture; then nothing is attached.
            if (UiDevice.getInstance(instrumentation).takeScreenshot(file)) {
                file.inputStream().use { Allure.attachment(screenshotName, it, "image/png", ".png") }
            }
        } finally {
            file.delete()
        }
    }
}
