package kz.dalbebex.utils

/**
 * Log tag for this file.
 */
private const val TAG = "SingleLiveEvent"
