package kz.albevo.analytics.google

/**
 * Default local dispatch period in seconds (30 minutes).
 */
private const val DEFAULT_DISPATCH_PERIOD = 1800
