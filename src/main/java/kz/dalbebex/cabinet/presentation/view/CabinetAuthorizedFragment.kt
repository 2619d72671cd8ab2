package kz.dalbebex.cabinet.presentation.view

/**
 * Badge counts above this are shown capped.
 */
private const val CABINET_BADGE_COUNT_LIMIT = 9
private const val CABINET_SOURCE = "cabinet"
private const val EMPTY_STRING = ""
private const val FRAGMENT_ACTIVE_TAG = "active"
private const val FRAGMENT_OTHER_TAG = "other"
private const val NO_BADGE_VALUE = 0
private const val REQUEST_CODE_ACCOUNT_VERIFICATION_FORM = 2346
