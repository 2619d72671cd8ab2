/*
 * Declares the hook that opens a report form from a context, tagged by a source string, with an
 * optional result launcher.
 */
package kz.albevo.authentication.presentation.callback

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

interface ReportRouterCallback {
    fun openReportForm(
        context: Context,
        source: String,
        activityResultLauncher: ActivityResultLauncher<Intent>?
    )
}
