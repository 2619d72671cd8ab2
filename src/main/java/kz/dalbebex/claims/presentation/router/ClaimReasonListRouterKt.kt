/*
 * Bundle key for the ClaimAnalyticsData parcelable set by ClaimReasonListRouter.
 */
package kz.dalbebex.claims.presentation.router

internal const val CLAIM_ANALYTICS_DATA = "claim_analytics_data"
