/*
 * Immutable value holding NPS time and URL settings, feature flags, and event names.
 */
package kz.albevo.nps.domain.model

/**
 * Only independentEvents has a default, an empty list, so callers may omit it.
 */
data class NpsConfig(
    val npsTimeConfig: NpsTimeConfig,
    val npsUrlConfig: NpsUrlConfig,
    val shouldHandleClose: Boolean,
    val isNpsEnabled: Boolean,
    val isResendAnswerEnabled: Boolean,
    val independentEvents: List<String> = emptyList()
)
