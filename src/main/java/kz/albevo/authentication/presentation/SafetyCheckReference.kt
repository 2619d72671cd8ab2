/*
 * Function object that forwards each requested SafetyType to the activity's
 * handleRunUserCheckSafety.
 */
package kz.albevo.authentication.presentation

import kz.albevo.authentication.domain.model.SafetyType

private class SafetyCheckReference(
    private val activity: AuthActivity
) : (SafetyType) -> Unit {

    override fun invoke(type: SafetyType) {
        activity.handleRunUserCheckSafety(type)
    }
}
