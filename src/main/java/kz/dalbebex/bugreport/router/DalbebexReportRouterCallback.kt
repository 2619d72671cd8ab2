/*
 * Adapts the authentication module's report callback so that opening the report form launches the
 * bug-report activity through a supplied result launcher.
 */
package kz.dalbebex.bugreport.router

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import kz.albevo.authentication.presentation.callback.ReportRouterCallback

class DalbebexReportRouterCallback(
    private val reportBugRouter: ReportBugRouter,
) : ReportRouterCallback {

    override fun openReportForm(
        context: Context,
        source: String,
        activityResultLauncher: ActivityResultLauncher<Intent>?,
    ) {
        // When no launcher is passed, the call does nothing and no activity starts.
        activityResultLauncher?.launch(reportBugRouter.createIntent(context))
    }
}
