package kz.albevo.analytics.core.extensions

import kz.albevo.analytics.core.domain.model.EventParameter

/**
 * Returns a new read-only list of [EventParameter] from this [vararg] list of [Pair]s.
 */
fun eventParameters(vararg elements: Pair<String, String>): List<EventParameter> = when (elements.size) {
    // No pairs gives the shared empty list rather than allocating a new one.
    0 -> emptyList()
    else -> elements.map { EventParameter(it.first, it.second) }.toList()
}

/**
 * True when the fraction is zero, e.g. 3.0 gives true and 3.5 gives false; values beyond the Int
 * range are clamped by toInt, so they give false.
 */
fun Double.isWhole(): Boolean = this - toInt() == 0.0

/**
 * Returns "1" for true or "0" for false
 */
fun Boolean.asString(): String = if (this) "1" else "0"
