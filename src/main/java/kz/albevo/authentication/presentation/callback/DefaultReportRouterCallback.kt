/*
 * Provides a do-nothing ReportRouterCallback: openReportForm ignores the context, source and
 * launcher and returns Unit, and subclasses may override it.
 */
package kz.albevo.authentication.presentation.callback

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

internal open class DefaultReportRouterCallback : ReportRouterCallback {

    override fun openReportForm(
        context: Context,
        source: String,
        activityResultLauncher: ActivityResultLauncher<Intent>?,
    ) = Unit
}
