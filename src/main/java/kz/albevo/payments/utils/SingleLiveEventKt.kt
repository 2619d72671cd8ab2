package kz.albevo.payments.utils

/**
 * Log tag for SingleLiveEvent messages.
 */
private const val TAG = "SingleLiveEvent"
