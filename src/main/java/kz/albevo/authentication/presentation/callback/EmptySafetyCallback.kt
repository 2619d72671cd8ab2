/*
 * Implements SafetyCallback as a no-op: detectUser returns at once without running any check, so
 * the passed listener gets none of its callbacks from here.
 */
package kz.albevo.authentication.presentation.callback

import androidx.fragment.app.FragmentActivity

import kz.albevo.authentication.domain.model.SafetyType
import kz.albevo.safetyservice.domain.model.SafetySource

internal class EmptySafetyCallback : SafetyCallback {

    override fun detectUser(
        activity: FragmentActivity,
        safetyType: SafetyType,
        safetySource: SafetySource,
        listener: SafetyResultListener,
    ) = Unit
}
