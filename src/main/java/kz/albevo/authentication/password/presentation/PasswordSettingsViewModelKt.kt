/*
 * Declares EMPTY_LENGTH, a file-private integer constant equal to zero.
 */
package kz.albevo.authentication.password.presentation

private const val EMPTY_LENGTH = 0
