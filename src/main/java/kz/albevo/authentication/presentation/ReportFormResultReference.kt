/*
 * Adapts handleReportFormResult to a function type that takes an ActivityResult, and forwards each
 * result unchanged to the activity.
 */
package kz.albevo.authentication.presentation

import androidx.activity.result.ActivityResult

private class ReportFormResultReference(
    private val activity: AuthActivity
) : (ActivityResult) -> Unit {

    override fun invoke(result: ActivityResult) {
        activity.handleReportFormResult(result)
    }
}
