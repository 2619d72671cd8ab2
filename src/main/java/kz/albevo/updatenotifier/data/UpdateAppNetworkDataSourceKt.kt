/*
 * Holds the version-check endpoint path as a constant that is visible only inside this file.
 */
package kz.albevo.updatenotifier.data

private const val START_MESSAGE_CHECK: String = "/isValidVersion.json"
