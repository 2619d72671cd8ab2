/*
 * Keeps a file-private constant naming the app platform as Android.
 */
package kz.dalbebex.api.authorised

private const val APP_PLATFORM = "Android"
