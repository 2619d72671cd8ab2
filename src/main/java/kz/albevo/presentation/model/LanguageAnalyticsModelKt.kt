/*
 * Defines the parameter key strings that LanguageAnalyticsModel attaches to its analytics events.
 */
@file:JvmName("LanguageAnalyticsModelKt")

package kz.albevo.presentation.model

internal const val LANGUAGE_PARAMETER_KEY = "language"

internal const val ELEMENT_PARAMETER_KEY = "element"

internal const val IS_FIRST_LAUNCH_PARAMETER_KEY = "is_first_launch"
