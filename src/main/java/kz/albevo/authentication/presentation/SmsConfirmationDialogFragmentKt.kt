/*
 * Declares two private file-level constants under a fixed JVM class name.
 */
@file:JvmName("SmsConfirmationDialogFragmentKt")

package kz.albevo.authentication.presentation

private const val EMPTY = ""
private const val NOT_FORGOT_PASSWORD = false
