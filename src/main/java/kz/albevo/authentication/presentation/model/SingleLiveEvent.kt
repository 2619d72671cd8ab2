package kz.albevo.authentication.presentation.model

/**
 * Tag for log output from this file.
 */
private const val TAG = "SingleLiveEvent"
