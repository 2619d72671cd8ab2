/*
 * Bundle key for the ClaimReason parcelable set by ClaimReasonCommentRouter.
 */
package kz.dalbebex.claims.presentation.router

internal const val CLAIM_REASON_KEY = "claim_reason"
