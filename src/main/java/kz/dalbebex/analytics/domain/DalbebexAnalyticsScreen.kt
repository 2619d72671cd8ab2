/*
 * Sealed base for the app's screens, adding an optional event source to name and tag.
 */
package kz.dalbebex.analytics.domain

import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen

sealed class DalbebexAnalyticsScreen(
    name: String,
    tag: String? = null,
    val source: String? = null
): AnalyticsScreen(name, tag)
