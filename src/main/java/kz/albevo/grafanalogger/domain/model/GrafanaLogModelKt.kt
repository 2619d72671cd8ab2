/*
 * Separators for log lines; a dot inside one name part becomes an underscore so the parts stay
 * distinct.
 */
@file:JvmName("GrafanaLogModelKt")

package kz.albevo.grafanalogger.domain.model

internal const val PARAMETERS_SEPARATOR = "."
internal const val DOT_IN_PARAMETERS_REPLACEMENT = "_"

internal const val PARAMETERS_VALUE_SEPARATOR = ":"
internal const val VALUE_UNIT_SEPARATOR = "|"
