/*
 * Returns the window width in pixels. On API 30 and later it reads the current window metrics
 * bounds, and on older versions it reads the default display's size.
 */
package kz.albevo.sdk.util.extension

import android.graphics.Point
import android.os.Build
import android.view.Window
import androidx.annotation.RequiresApi

fun Window.getWindowWidth(): Int =
    run {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWidthApi30()
        } else {
            val windowSize = Point()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getSize(windowSize)
            windowSize.x
        }
    }

@RequiresApi(Build.VERSION_CODES.R)
private fun Window.getWidthApi30() =
    windowManager.currentWindowMetrics.bounds.width()
