/*
 * Declares the entry point for a user safety check run from a FragmentActivity, with its outcome
 * reported through a SafetyResultListener.
 */
package kz.albevo.authentication.presentation.callback

import androidx.fragment.app.FragmentActivity

import kz.albevo.authentication.domain.model.SafetyType
import kz.albevo.safetyservice.domain.model.SafetySource

interface SafetyCallback {

    /**
     * safetySource defaults to None, so callers that skip it must pass listener by name.
     */
    fun detectUser(
        activity: FragmentActivity,
        safetyType: SafetyType,
        safetySource: SafetySource = SafetySource.None,
        listener: SafetyResultListener,
    )
}
