package kz.albevo.fraud.presentation.ui

import kz.albevo.sdk.util.Logger

/**
 * Shared tag for log lines from the fraud message dialog.
 */
internal val TAG: String = Logger.makeLogTag("FraudMessageBottomSheetDialog")

private const val UPWARDS = -1

private const val PHONE_RECYCLER_VISIBLE_ITEM_LIMIT = 4

private const val EMPTY = ""

private const val RECYCLER_VIEW_FIRST_ITEM = 0

const val RC_AFTER_CALL_DIALOG = 3
