/*
 * Declares a single constant, private to this file.
 */
package kz.albevo.authentication.presentation.smsconfirmationrouter

private const val EMPTY_STRING = ""
