/*
 * Bare exception with no message, cause or state; only its type identifies it.
 */
package kz.albevo.safetyservice.exception

class SafetyIntegrityApiException : Exception()
