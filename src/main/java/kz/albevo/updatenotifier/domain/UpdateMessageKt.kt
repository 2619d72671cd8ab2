/*
 * Declares the emergency and ok result keywords as constants private to this file.
 */
package kz.albevo.updatenotifier.domain

private const val RESULT_EMERGENCY: String = "emergency"

private const val RESULT_OK: String = "ok"
